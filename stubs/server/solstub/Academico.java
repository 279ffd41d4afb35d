package solstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** The stand-in API's paths for grades, schedule, calendar and student card. */
class Academico {

    /** Per student Id: "CorFoto" (the colour of the photo), "Horarios", and per period Id its "Avaliacoes" and "Calendario". */
    static final JsonObject DATA = StubServer.load("academico.json");

    static void add(StubServer s) {
        s.route("GET", "alunos/{token}/periodoletivo/{pl}/avaliacoes", r -> StubServer.list(periodo(s, r, "Avaliacoes")));
        s.route("GET", "alunos/{token}/periodoletivo/{pl}/disciplinas/{disciplina}/avaliacoes",
                r -> StubServer.list(StubServer.filter(periodo(s, r, "Avaliacoes"), "DisciplinaId", r.param(3))));
        s.route("GET", "alunos/{token}/periodoletivo/{pl}/calendario", r -> StubServer.list(periodo(s, r, "Calendario")));
        s.route("GET", "alunos/{token}/horarios", r -> hoje(StubServer.list(aluno(s, r).getAsJsonArray("Horarios"))));
        s.route("GET", "fotos/{id}.png", r -> foto(DATA.getAsJsonObject(r.param(1))));
    }

    static JsonObject aluno(StubServer s, StubServer.Request r) {
        return DATA.getAsJsonObject(s.studentId(r.param(1)));
    }

    static JsonArray periodo(StubServer s, StubServer.Request r, String key) {
        JsonObject p = aluno(s, r).getAsJsonObject(r.param(2));
        return p == null ? null : p.getAsJsonArray(key);
    }

    /** Writes "{hoje}" and "{hoje+N}" as today's date plus N days, so the schedule always has today. */
    static JsonArray hoje(JsonArray items) {
        Matcher m = Pattern.compile("\\{hoje([+-]\\d+)?\\}").matcher(items.toString());
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, LocalDate.now().plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1))).toString());
        }
        m.appendTail(out);
        return JsonParser.parseString(out.toString()).getAsJsonArray();
    }

    /** A student's photo: a small plain PNG in the student's own colour, or 404 for an id of no student. */
    static byte[] foto(JsonObject aluno) {
        if (aluno == null) {
            throw new StubServer.Answer(404, "");
        }
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.decode(aluno.get("CorFoto").getAsString()));
        g.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
