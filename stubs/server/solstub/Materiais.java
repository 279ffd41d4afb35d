package solstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * The stand-in API's paths for materials downloads and thank-you messages to professors, from
 * materiais.json. There a number in place of a list is the HTTP status the path answers with.
 */
class Materiais {

    private static int codigo = 100;

    static void add(StubServer s) {
        JsonObject dados = StubServer.load("materiais.json");
        JsonObject arquivos = dados.getAsJsonObject("Arquivos");
        s.route("GET", "arquivos/{nome}", r -> {
            JsonElement arquivo = arquivos.get(StubServer.decode(r.param(1)));
            if (arquivo == null) {
                throw new StubServer.Answer(404, "");
            }
            return arquivo.getAsString().getBytes(StandardCharsets.UTF_8);
        });
        s.route("GET", "alunos/{token}/material/{diario}/ead_diario", r -> {
            s.student(r.param(1));
            return lista(dados.getAsJsonObject("EadDiario").get(r.param(2)));
        });
        s.route("GET", "alunos/{token}/material/{curso}/ead_curso", r -> {
            s.student(r.param(1));
            return lista(dados.getAsJsonObject("EadCurso").get(r.param(2)));
        });
        s.route("GET", "alunos/{token}/mensagemprofessor/disciplinas", r -> {
            String aluno = s.studentId(r.param(1));
            JsonArray professores = new JsonArray();
            for (JsonElement e : dados.getAsJsonObject("Professores").getAsJsonArray(aluno)) {
                JsonObject d = e.getAsJsonObject().deepCopy();
                d.addProperty("TotalMensagemProfessor", enviadas(dados, aluno, d.get("CodigoDiarioClasse").getAsInt()));
                professores.add(d);
            }
            return StubServer.list(professores);
        });
        s.route("GET", "alunos/{token}/periodoletivo/{pl}/mensagemprofessor/enviadas",
                r -> lista(dados.getAsJsonObject("Enviadas").getAsJsonObject(s.studentId(r.param(1))).get(r.param(2))));
        s.route("PUT", "alunos/{token}/mensagemprofessor", r -> {
            String aluno = s.studentId(r.param(1));
            JsonObject sent = r.json();
            int diario = sent.get("CodigoDiarioClasse").getAsInt();
            JsonArray found = StubServer.filter(dados.getAsJsonObject("Professores").getAsJsonArray(aluno), "CodigoDiarioClasse", "" + diario);
            if (found.size() == 0) {
                throw new StubServer.Answer(404, "");
            }
            if (enviadas(dados, aluno, diario) >= 2) {
                throw StubServer.error(3, "MensagemProfessor", "Limite atingido", "Você atingiu o limite de mensagens.");
            }
            JsonObject d = found.get(0).getAsJsonObject();
            JsonObject m = new JsonObject();
            m.addProperty("CodigoMensagemProfessor", ++codigo);
            m.add("NomeProfessor", d.get("NomeProfessor"));
            m.addProperty("StatusMensagem", "Pendente");
            m.add("Mensagem", sent.get("Mensagem"));
            m.add("CodigoAluno", sent.get("CodigoAluno"));
            m.addProperty("CodigoDiarioClasse", diario);
            m.addProperty("DataCadastro", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
            m.add("Disciplina", d.get("Nome"));
            // The message goes to the sent list of the discipline's period.
            JsonObject periodos = dados.getAsJsonObject("Enviadas").getAsJsonObject(aluno);
            String pl = d.get("PeriodoLetivoId").getAsString();
            if (periodos.get(pl) == null || !periodos.get(pl).isJsonArray()) {
                periodos.add(pl, new JsonArray());
            }
            periodos.getAsJsonArray(pl).add(m);
            return null;
        });
    }

    /** A list from the data, 404 when it is missing or empty, or the status written in its place. */
    private static JsonArray lista(JsonElement e) {
        if (e != null && e.isJsonPrimitive()) {
            throw new StubServer.Answer(e.getAsInt(), "");
        }
        return StubServer.list(e == null ? null : e.getAsJsonArray());
    }

    /** How many messages the student has sent to the professor of the class diary. */
    private static int enviadas(JsonObject dados, String aluno, int diario) {
        int total = 0;
        for (Map.Entry<String, JsonElement> p : dados.getAsJsonObject("Enviadas").getAsJsonObject(aluno).entrySet()) {
            if (p.getValue().isJsonArray()) {
                total += StubServer.filter(p.getValue().getAsJsonArray(), "CodigoDiarioClasse", "" + diario).size();
            }
        }
        return total;
    }
}
