package solstub;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in API's paths for student requests and the request wizard. Request types, their steps
 * and fields come from solicitacoes.json; a wizard in progress keeps its saved steps and uploaded
 * files until the final save turns it into a request in the student's list.
 */
class Solicitacoes {

    static final DateTimeFormatter DATA = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final Pattern ARQUIVO = Pattern.compile("filename=\"([^\"]*)\"");

    /** A wizard in progress: the student's record, the type, the saved steps and the sent files. */
    static class Wizard {
        int codigo;
        JsonObject aluno;
        JsonObject tipo;
        Map<Integer, JsonArray> passos = new TreeMap<>();
        Map<String, byte[]> arquivos = new LinkedHashMap<>();
    }

    final StubServer s;
    final JsonObject data = StubServer.load("solicitacoes.json");
    final Map<Integer, Wizard> wizards = new HashMap<>();
    /** The files of the requests, by "id/name". */
    final Map<String, byte[]> arquivos = new HashMap<>();
    int proximoWizard = 900;

    Solicitacoes(StubServer s) {
        this.s = s;
    }

    static void add(StubServer s) {
        Solicitacoes x = new Solicitacoes(s);
        s.route("GET", "alunos/{token}/solicitacao", r -> StubServer.list(x.solicitacoes(s.student(r.param(1)))));
        s.route("GET", "alunos/{token}/solicitacao/{id}/detalhes", r -> StubServer.list(x.solicitacao(r).getAsJsonArray("Detalhes")));
        s.route("GET", "alunos/{token}/solicitacao/{id}/acompanhamento", r -> StubServer.list(x.solicitacao(r).getAsJsonArray("Acompanhamento")));
        s.route("GET", "alunos/{token}/solicitacao/{id}/arquivos", r -> StubServer.list(x.solicitacao(r).getAsJsonArray("Arquivos")));
        s.route("GET", "solicitacoes/{id}/arquivos/{nome}", r -> x.arquivo(r.param(1) + "/" + StubServer.decode(r.param(2))));
        s.route("GET", "alunos/{cod_aluno}/solicitacoes/tipos", x::tipos);
        s.route("POST", "solicitacoes/aluno/{cod_aluno}/tipo/{tipo}/wizard", x::iniciar);
        s.route("GET", "solicitacoes/wizard/{cod}/ordem/{passo}", r -> x.passo(x.wizard(r, r.param(1)), Integer.parseInt(r.param(2))));
        s.route("PUT", "solicitacoes/wizard", x::gravar);
        s.route("PUT", "solicitacoes/wizard/{cod}/campoLink", x::campoLink);
        s.route("POST", "solicitacoes/wizard/{cod}/campo/{campo}", x::anexos);
        s.route("POST", "solicitacoes/wizard/{cod}", x::concluir);
    }

    // ---- the student's requests

    JsonArray solicitacoes(JsonObject aluno) {
        return data.getAsJsonObject("Solicitacoes").getAsJsonArray(aluno.getAsJsonObject("Aluno").get("Id").getAsString());
    }

    /** The request of the path's second parameter among the token's student's. */
    JsonObject solicitacao(StubServer.Request r) {
        for (JsonElement e : StubServer.list(solicitacoes(s.student(r.param(1))))) {
            if (e.getAsJsonObject().get("Id").getAsString().equals(r.param(2))) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.Answer(404, "");
    }

    Object arquivo(String chave) {
        if (!arquivos.containsKey(chave)) {
            throw new StubServer.Answer(404, "");
        }
        return arquivos.get(chave);
    }

    // ---- types and wizard

    /** The student of the "token" header, which the wizard's paths carry instead of the path. */
    JsonObject aluno(StubServer.Request r) {
        String token = r.exchange.getRequestHeaders().getFirst("token");
        return s.student(token == null ? "" : token);
    }

    /** The type as the app sees it, without the students it is offered to and its steps. */
    static JsonObject tipo(JsonObject tipo) {
        JsonObject t = tipo.deepCopy();
        t.remove("Alunos");
        t.remove("Passos");
        return t;
    }

    Object tipos(StubServer.Request r) {
        aluno(r);
        JsonArray tipos = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("Tipos")) {
            if (e.getAsJsonObject().getAsJsonArray("Alunos").contains(new JsonPrimitive(Long.parseLong(r.param(1))))) {
                tipos.add(tipo(e.getAsJsonObject()));
            }
        }
        return StubServer.list(tipos);
    }

    Object iniciar(StubServer.Request r) {
        Wizard w = new Wizard();
        w.aluno = aluno(r);
        for (JsonElement e : data.getAsJsonArray("Tipos")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("CodigoTipoSolicitacao").getAsString().equals(r.param(2))
                    && t.getAsJsonArray("Alunos").contains(new JsonPrimitive(Long.parseLong(r.param(1))))
                    && "S".equals(t.get("IndicadorPermiteAbertura").getAsString())) {
                w.tipo = t;
            }
        }
        JsonObject answer = new JsonObject();
        if (w.tipo == null) {
            answer.addProperty("MsgRequisicao", "Este tipo de solicitação não pode ser aberto.");
            return answer;
        }
        w.codigo = ++proximoWizard;
        wizards.put(w.codigo, w);
        answer.addProperty("MsgRequisicao", "OK");
        answer.add("Wizard", passo(w, 1));
        return answer;
    }

    /** The wizard in progress of the given code, if it is the token's student's. */
    Wizard wizard(StubServer.Request r, String codigo) {
        Wizard w = wizards.get(Integer.valueOf(codigo));
        if (w == null || w.aluno != aluno(r)) {
            throw new StubServer.Answer(404, "");
        }
        return w;
    }

    /** Step n (from 1) with its fields as last saved, or as the type defines them. */
    JsonObject passo(Wizard w, int n) {
        JsonArray passos = w.tipo.getAsJsonArray("Passos");
        if (n < 1 || n > passos.size()) {
            throw new StubServer.Answer(404, "");
        }
        JsonArray campos = w.passos.containsKey(n) ? w.passos.get(n) : passos.get(n - 1).getAsJsonArray().deepCopy();
        for (JsonElement c : campos) {
            c.getAsJsonObject().remove("Links");
        }
        JsonObject wizard = new JsonObject();
        wizard.addProperty("CodigoInsituicao", w.tipo.get("CodigoInstituicao").getAsInt());
        wizard.addProperty("CodigoWizardProtocolo", w.codigo);
        wizard.addProperty("PassoWizardAnt", n - 1);
        // The last step names itself as the next one: the app then goes to the confirmation.
        wizard.addProperty("ProxPassoWizard", n < passos.size() ? n + 1 : n);
        wizard.add("TipoSolicitacao", tipo(w.tipo));
        wizard.add("Campos", campos);
        return wizard;
    }

    /** The field's definition in the type, by its code. */
    static JsonObject definicao(Wizard w, int codigo) {
        for (JsonElement passo : w.tipo.getAsJsonArray("Passos")) {
            for (JsonElement c : passo.getAsJsonArray()) {
                if (c.getAsJsonObject().get("CodigoCampo").getAsInt() == codigo) {
                    return c.getAsJsonObject();
                }
            }
        }
        throw new StubServer.Answer(404, "");
    }

    static String valor(JsonObject campo) {
        JsonElement v = campo.get("Valor");
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    /** Saves a step when every required field has a value; otherwise answers the fields' errors. */
    Object gravar(StubServer.Request r) {
        JsonObject wizard = r.json();
        Wizard w = wizard(r, wizard.get("CodigoWizardProtocolo").getAsString());
        boolean ok = true;
        for (JsonElement e : wizard.getAsJsonArray("Campos")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject definicao = definicao(w, c.get("CodigoCampo").getAsInt());
            c.remove("MsgErro");
            if ("S".equals(definicao.get("Requerido").getAsString()) && valor(c).trim().isEmpty()) {
                c.addProperty("MsgErro", "O campo " + definicao.get("Descricao").getAsString() + " é obrigatório.");
                ok = false;
            }
        }
        if (ok) {
            w.passos.put(wizard.get("PassoWizardAnt").getAsInt() + 1, wizard.getAsJsonArray("Campos"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("MsgRequisicao", ok ? "OK" : "Há campos com erro.");
        answer.add("Wizard", wizard);
        return answer;
    }

    /** What the fields linked to a list do for the first item chosen in it. */
    Object campoLink(StubServer.Request r) {
        JsonObject campo = r.json();
        JsonObject links = definicao(wizard(r, r.param(1)), campo.get("CodigoCampo").getAsInt()).getAsJsonObject("Links");
        JsonArray acoes = links == null ? null : links.getAsJsonArray(valor(campo).split("\\|")[0]);
        JsonObject answer = new JsonObject();
        answer.addProperty("MsgRequisicao", "OK");
        answer.add("CampoLink", acoes == null ? new JsonArray() : acoes);
        return answer;
    }

    /** Keeps the files of the multipart body whose type the field allows. */
    Object anexos(StubServer.Request r) {
        Wizard w = wizard(r, r.param(1));
        String tipos = "";
        for (JsonElement a : definicao(w, Integer.parseInt(r.param(2))).getAsJsonArray("Atributos")) {
            if ("tipos_permitidos".equals(a.getAsJsonObject().get("Nome").getAsString())) {
                tipos = a.getAsJsonObject().get("Valor").getAsString();
            }
        }
        String tipoConteudo = r.exchange.getRequestHeaders().getFirst("Content-Type");
        String corpo = new String(r.body, StandardCharsets.ISO_8859_1);
        JsonArray answer = new JsonArray();
        for (String parte : corpo.split(Pattern.quote("--" + tipoConteudo.substring(tipoConteudo.indexOf("boundary=") + 9)))) {
            int fim = parte.indexOf("\r\n\r\n");
            Matcher m = ARQUIVO.matcher(parte.substring(0, Math.max(fim, 0)));
            if (!m.find()) {
                continue;
            }
            String nome = new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            JsonObject resultado = new JsonObject();
            if (nome.contains(".") && ("|" + tipos + "|").contains("|" + nome.substring(nome.lastIndexOf('.')) + "|")) {
                w.arquivos.put(nome, parte.substring(fim + 4, parte.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
                resultado.add("ErroAnexo", JsonNull.INSTANCE);
            } else {
                resultado.addProperty("ErroAnexo", "O arquivo " + nome + " não é de um tipo permitido.");
            }
            answer.add(resultado);
        }
        // The app reads "ErroAnexo": null as success, so the nulls must be written.
        return new GsonBuilder().serializeNulls().create().toJson(answer).getBytes(StandardCharsets.UTF_8);
    }

    /** Turns a wizard whose steps are all saved into a new request of the student's. */
    Object concluir(StubServer.Request r) {
        Wizard w = wizard(r, r.param(1));
        JsonObject answer = new JsonObject();
        if (w.passos.size() < w.tipo.getAsJsonArray("Passos").size()) {
            answer.addProperty("MsgRequisicao", "Conclua todos os passos da solicitação.");
            return answer;
        }
        int id = 0;
        for (Map.Entry<String, JsonElement> lista : data.getAsJsonObject("Solicitacoes").entrySet()) {
            for (JsonElement e : lista.getValue().getAsJsonArray()) {
                id = Math.max(id, e.getAsJsonObject().get("Id").getAsInt());
            }
        }
        id++;
        LocalDateTime agora = LocalDateTime.now();
        JsonArray detalhes = new JsonArray();
        for (JsonArray campos : w.passos.values()) {
            for (JsonElement e : campos) {
                JsonObject c = e.getAsJsonObject();
                String valor = valor(c);
                if ("lista".equals(c.get("Tipo").getAsString())) {
                    String itens = "";
                    for (JsonElement d : c.getAsJsonArray("Dados")) {
                        if (("|" + valor + "|").contains("|" + d.getAsJsonObject().get("Codigo").getAsString() + "|")) {
                            itens += (itens.isEmpty() ? "" : ", ") + d.getAsJsonObject().get("Descricao").getAsString();
                        }
                    }
                    valor = itens;
                }
                if (!valor.isEmpty() && !"anexo".equals(c.get("Tipo").getAsString()) && !"aceite-view".equals(c.get("Tipo").getAsString())) {
                    JsonObject detalhe = new JsonObject();
                    detalhe.addProperty("Descricao", c.get("Descricao").getAsString());
                    detalhe.addProperty("Valor", valor);
                    detalhes.add(detalhe);
                }
            }
        }
        JsonObject etapa = new JsonObject();
        etapa.addProperty("DscEtapa", "Abertura");
        etapa.addProperty("DataObservacao", agora.format(DATA));
        etapa.addProperty("DscStatusSolicitacao", "Aberta");
        etapa.addProperty("Mensagem", "Solicitação registrada pelo aplicativo.");
        etapa.addProperty("StatusId", 1);
        etapa.addProperty("OrdemEtapa", 1);
        JsonArray acompanhamento = new JsonArray();
        acompanhamento.add(etapa);
        JsonArray lista = new JsonArray();
        for (Map.Entry<String, byte[]> a : w.arquivos.entrySet()) {
            arquivos.put(id + "/" + a.getKey(), a.getValue());
            JsonObject arquivo = new JsonObject();
            arquivo.addProperty("Nome", a.getKey());
            arquivo.addProperty("Link", "{root}solicitacoes/" + id + "/arquivos/" + a.getKey());
            lista.add(arquivo);
        }
        JsonObject solicitacao = new JsonObject();
        solicitacao.addProperty("Id", id);
        solicitacao.addProperty("Nome", w.tipo.get("Descricao").getAsString());
        solicitacao.addProperty("DataPedido", agora.format(DATA));
        solicitacao.addProperty("Status", "Aberta");
        solicitacao.addProperty("Validade", agora.plusDays(30).format(DATA));
        solicitacao.addProperty("Link", "{root}arquivos/boleto-" + id + ".pdf");
        solicitacao.addProperty("Comprovante", "{root}arquivos/comprovante-" + id + ".pdf");
        solicitacao.add("Detalhes", detalhes);
        solicitacao.add("Acompanhamento", acompanhamento);
        solicitacao.add("Arquivos", lista);
        solicitacoes(w.aluno).add(solicitacao);
        wizards.remove(w.codigo);

        JsonObject confirmacao = new JsonObject();
        confirmacao.addProperty("CodigoSolicitacao", String.valueOf(id));
        confirmacao.addProperty("DataPedido", agora.format(DATA));
        confirmacao.addProperty("CodigoInstituicao", w.tipo.get("CodigoInstituicao").getAsString());
        confirmacao.add("Tipo", tipo(w.tipo));
        confirmacao.addProperty("UrlBoleto", solicitacao.get("Link").getAsString());
        confirmacao.addProperty("UrlComprovante", solicitacao.get("Comprovante").getAsString());
        answer.addProperty("MsgRequisicao", "OK");
        answer.add("Solicitacao", confirmacao);
        return answer;
    }
}
