package solstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's REST API: a small HTTP server on 127.0.0.1 that serves the paths the app
 * calls from the students in data.json. It issues and checks tokens, filters by student and
 * period, and answers errors the way the real API does.
 */
public class StubServer {

    public static final String ROOT = "/academico/";

    final JsonObject data;
    final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    private HttpServer http;
    private int port;
    private final List<Route> routes = new ArrayList<>();

    interface Handler {
        Object handle(Request request);
    }

    static class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(path.replaceAll("\\{[a-z_]+\\}", "([^/]+)"));
            this.handler = handler;
        }
    }

    static class Request {
        final HttpExchange exchange;
        final Matcher path;
        final byte[] body;

        Request(HttpExchange exchange, Matcher path, byte[] body) {
            this.exchange = exchange;
            this.path = path;
            this.body = body;
        }

        String param(int i) {
            return path.group(i);
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        JsonObject json() {
            return JsonParser.parseString(text()).getAsJsonObject();
        }

        String form(String name) {
            for (String pair : text().split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && decode(kv[0]).equals(name)) {
                    return decode(kv[1]);
                }
            }
            return null;
        }
    }

    /** An answer with a status other than 200. */
    static class Answer extends RuntimeException {
        final int status;
        final Object body;

        Answer(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    public StubServer() throws IOException {
        data = load("data.json");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext(ROOT, this::serve);
        port = http.getAddress().getPort();
        routes();
    }

    private static StubServer running;

    /**
     * Starts the server on a free port, once for the whole run, and points the app's API setting
     * at it: the app reads that setting once.
     */
    public static synchronized StubServer start() throws IOException {
        if (running == null) {
            running = new StubServer();
            running.http.start();
            System.setProperty("sol.api.url", running.url());
        }
        return running;
    }

    public String url() {
        return "http://127.0.0.1:" + port + ROOT;
    }

    /** Takes the server off the network, as when the API cannot be reached. */
    public void down() {
        http.stop(0);
    }

    /** Brings the server back on the same address. */
    public void up() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(ROOT, this::serve);
        http.start();
    }

    /** Forgets every token issued, as the real API does when they expire. */
    public void expireTokens() {
        tokens.clear();
    }

    private void routes() {
        route("POST", "token", this::token);
        route("GET", "alunos/{token}", r -> aluno(r.param(1)));
        route("PUT", "alunos/{token}", this::putAluno);
        route("GET", "alunos/{token}/tags", r -> list(student(r.param(1)).getAsJsonArray("Tags")));
        route("GET", "alunos/{token}/disciplinas", this::todasDisciplinas);
        route("GET", "alunos/{token}/periodoletivo/{pl}/disciplinas", r -> list(periodo(r, "Disciplinas")));
        route("GET", "alunos/{token}/periodoletivo/{pl}/materiais", r -> list(periodo(r, "Materiais")));
        route("GET", "alunos/{token}/periodoletivo/{pl}/disciplinas/{disciplina}/materiais",
                r -> list(filter(periodo(r, "Materiais"), "DisciplinaId", r.param(3))));
        Academico.add(this);
        Materiais.add(this);
        Financeiro.add(this);
        Solicitacoes.add(this);
    }

    void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    // ---- handlers

    private Object token(Request r) {
        String ra = r.form("RA");
        String instituicao = r.form("Instituicao");
        String senha = r.form("Senha");
        for (JsonElement e : data.getAsJsonArray("alunos")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("RA").getAsString().equals(ra)
                    && a.get("Instituicao").getAsString().equals(instituicao)
                    && senha != null
                    && a.get("Senha").getAsString().equals(new String(Base64.getDecoder().decode(senha), StandardCharsets.UTF_8))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, a);
                JsonObject answer = new JsonObject();
                answer.addProperty("token", token);
                return answer;
            }
        }
        throw error(2, "Autenticacao", "Credenciais inválidas", "RA ou senha inválidos.");
    }

    private Object aluno(String token) {
        JsonObject aluno = student(token).getAsJsonObject("Aluno").deepCopy();
        aluno.addProperty("Token", token);
        return aluno;
    }

    /** Keeps the location the app sends. */
    private Object putAluno(Request r) {
        JsonObject aluno = student(r.param(1)).getAsJsonObject("Aluno");
        JsonObject sent = r.json();
        aluno.add("Latitude", sent.get("Latitude"));
        aluno.add("Longitude", sent.get("Longitude"));
        return null;
    }

    private Object todasDisciplinas(Request r) {
        JsonArray all = new JsonArray();
        for (Map.Entry<String, JsonElement> p : student(r.param(1)).getAsJsonObject("Periodos").entrySet()) {
            JsonArray d = p.getValue().getAsJsonObject().getAsJsonArray("Disciplinas");
            if (d != null) {
                all.addAll(d);
            }
        }
        return list(all);
    }

    /** What the server holds of the student with this Aluno Id. */
    public JsonObject aluno(int id) {
        for (JsonElement e : data.getAsJsonArray("alunos")) {
            if (e.getAsJsonObject().getAsJsonObject("Aluno").get("Id").getAsInt() == id) {
                return e.getAsJsonObject().getAsJsonObject("Aluno");
            }
        }
        return null;
    }

    // ---- helpers for handlers

    /** The student's list under key in the period of the path's second parameter, or null. */
    JsonArray periodo(Request r, String key) {
        JsonObject p = student(r.param(1)).getAsJsonObject("Periodos").getAsJsonObject(r.param(2));
        return p == null ? null : p.getAsJsonArray(key);
    }

    /** The items whose field has the given value. */
    static JsonArray filter(JsonArray items, String field, String value) {
        JsonArray found = new JsonArray();
        if (items != null) {
            for (JsonElement e : items) {
                if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                    found.add(e);
                }
            }
        }
        return found;
    }

    /** Reads a JSON file that lies beside this class. */
    static JsonObject load(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The student the token was issued to, or the API's "token invalid" error. */
    JsonObject student(String token) {
        JsonObject a = tokens.get(token);
        if (a == null) {
            throw error(1, "Token", "Token inválido ou expirado", "Sua sessão expirou.");
        }
        return a;
    }

    /** The Aluno Id of the student the token was issued to, as the area files key their data. */
    String studentId(String token) {
        return student(token).getAsJsonObject("Aluno").get("Id").getAsString();
    }

    static Answer error(int codigo, String tipo, String sistema, String usuario) {
        JsonObject body = new JsonObject();
        body.addProperty("CodigoErro", codigo);
        body.addProperty("TipoErro", tipo);
        body.addProperty("MensagemSistema", sistema);
        body.addProperty("MensagemUsuario", usuario);
        return new Answer(500, body);
    }

    /** A list, or 404 when it is empty, as the app reads an empty list. */
    static JsonArray list(JsonArray items) {
        if (items == null || items.size() == 0) {
            throw new Answer(404, "");
        }
        return items;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath().substring(ROOT.length());
        byte[] body = readAll(exchange.getRequestBody());
        int status = 200;
        Object answer = null;
        try {
            Route found = null;
            Matcher m = null;
            for (Route route : routes) {
                m = route.pattern.matcher(path);
                if (route.method.equals(exchange.getRequestMethod()) && m.matches()) {
                    found = route;
                    break;
                }
            }
            if (found == null) {
                throw new Answer(404, "");
            }
            answer = found.handler.handle(new Request(exchange, m, body));
        } catch (Answer a) {
            status = a.status;
            answer = a.body;
        } catch (RuntimeException e) {
            status = 500;
            answer = "";
            e.printStackTrace();
        }
        byte[] out;
        if (answer instanceof byte[]) {
            out = (byte[]) answer;
        } else {
            // "{root}" in the data stands for this server's address, e.g. in the URLs of files.
            out = (answer == null || "".equals(answer) ? "" : new Gson().toJson(answer).replace("{root}", url())).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
