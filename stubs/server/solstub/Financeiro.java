package solstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The stand-in API's paths for the financial statement: fees and their details, agreements and
 * the enrolment statement, from financeiro.json by student Id and period Id.
 */
class Financeiro {

    static final JsonObject DATA = StubServer.load("financeiro.json");

    static void add(StubServer s) {
        String p = "alunos/{token}/periodoletivo/{pl}/";
        s.route("GET", p + "mensalidades", r -> StubServer.list(periodo(s, r).getAsJsonArray("Mensalidades")));
        s.route("GET", p + "codigotituloreceber/{cod}/detalhes_mensalidade",
                r -> StubServer.list(item(periodo(s, r), "Detalhes").getAsJsonArray(r.param(3))));
        s.route("GET", p + "acordos", r -> StubServer.list(periodo(s, r).getAsJsonArray("Acordos")));
        s.route("GET", p + "disciplinas_matricula", r -> StubServer.list(periodo(s, r).getAsJsonArray("MatriculaDisciplinas")));
        s.route("GET", p + "matricula_total", r -> {
            JsonElement total = periodo(s, r).get("MatriculaTotal");
            if (total == null) {
                throw new StubServer.Answer(404, "");
            }
            return total;
        });
    }

    /** The student's data for the path's period; empty when there is none. */
    static JsonObject periodo(StubServer s, StubServer.Request r) {
        JsonObject aluno = item(DATA, s.studentId(r.param(1)));
        return item(aluno, r.param(2));
    }

    static JsonObject item(JsonObject o, String key) {
        JsonObject found = o.getAsJsonObject(key);
        return found == null ? new JsonObject() : found;
    }
}
