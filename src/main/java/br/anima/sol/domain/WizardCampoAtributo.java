/*
 * Holds one named attribute of a form field as read from JSON, and splits a pipe-separated value
 * into a list of strings.
 */
package br.anima.sol.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class WizardCampoAtributo implements Serializable {

    public static final String SEPARATOR = "|";
    /**
     * String.split takes a regex, in which a bare | means alternation, so the pipe must be escaped
     * to split on it literally.
     */
    public static final String ESCAPED_SEPARATOR = "\\|";

    private static final long serialVersionUID = -1649717545207621314L;

    @Expose
    @SerializedName("CodigoAtributo")
    private int codigoAtributo;

    @Expose
    @SerializedName("Nome")
    private String nome;

    @Expose
    @SerializedName("Descricao")
    private String descricao;

    @Expose
    @SerializedName("Valor")
    private String valor;

    public WizardCampoAtributo() {

    }

    public String getNome() {
        return nome;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getValor() {
        return valor;
    }

    /**
     * Alguns atributos contem valores que estao separados por pipes (|).
     * 
     * Este metodo serve para pegar estes valores e transformar eles em um arraylist.
     */
    public ArrayList<String> getValorArrayList() {
        // For "a|b||c" this gives [a, b, "", c]; trailing empty pieces are dropped by split, and a
        // null valor throws NullPointerException.
        return new ArrayList<String>(Arrays.asList(this.valor.split(ESCAPED_SEPARATOR)));
    }
}
