/*
 * Turns Gson JSON trees into domain objects by reflection. parseObject looks up a public method of
 * this class named "parse" plus the target class's simple name that takes one JsonObject, and
 * invokes it. Each such method turns the tree back into a string and hands it to
 * GsonHelper.fromJson. A new domain type can only be mapped once a matching parseX method exists
 * here.
 */
package br.anima.sol.ui;

import android.util.Log;

import br.anima.sol.domain.Aluno;
import br.anima.sol.domain.Avaliacao;
import br.anima.sol.domain.Disciplina;
import br.anima.sol.domain.Evento;
import br.anima.sol.domain.Horario;
import br.anima.sol.domain.Material;
import br.anima.sol.helper.GsonHelper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Mapper {

    /**
     * Any failure, including a missing parse method or a Gson error inside it, is logged under the
     * tag "Mapper", and null is returned instead of throwing.
     */
    public <T> T parseObject(JsonObject json, Class<T> clazz) {
        try {
            Class<?>[] args = new Class<?>[1];
            args[0] = JsonObject.class;
            // Dispatches to the matching parse<SimpleName> method of this class
            Method method = getClass().getMethod("parse" + clazz.getSimpleName(), args);
            if (method != null)
                return (T) method.invoke(this, json);
        } catch (Exception e) {
            Log.e(Mapper.class.getSimpleName(), Log.getStackTraceString(e));
        }

        return null;
    }

    /**
     * A failed element adds a null, so the list keeps one entry per array element in array order.
     * An element that is not a JSON object makes getAsJsonObject throw out of this method, because
     * that call sits outside the caught block.
     */
    public <T> List<T> parseObject(JsonArray json, Class<T> clazz) {
        ArrayList<T> result = new ArrayList<>();

        for (int i = 0; i < json.size(); i++) {
            result.add(parseObject(json.get(i).getAsJsonObject(), clazz));
        }

        return result;
    }

    public Aluno parseAluno(JsonObject json) {
        return GsonHelper.fromJson(json.toString(), Aluno.class);
    }

    public Avaliacao parseAvaliacao(JsonObject json) {
        return GsonHelper.fromJson(json.toString(), Avaliacao.class);
    }

    public Evento parseEvento(JsonObject json) {
        return GsonHelper.fromJson(json.toString(), Evento.class);
    }

    public Horario parseHorario(JsonObject json) {
        return GsonHelper.fromJson(json.toString(), Horario.class);
    }

    public Disciplina parseDisciplina(JsonObject json) {
        return GsonHelper.fromJson(json.toString(), Disciplina.class);
    }

    public Material parseMaterial(JsonObject json) {
        return GsonHelper.fromJson(json.toString(), Material.class);
    }

}
