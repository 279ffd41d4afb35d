/*
 * Holds one code/description option of a form field as read from JSON.
 */
package br.anima.sol.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WizardCampoDado implements Serializable {

    private static final long serialVersionUID = -2756895074275233497L;

    @Expose
    @SerializedName("Codigo")
    private String codigo;

    @Expose
    @SerializedName("Descricao")
    private String descricao;

    public WizardCampoDado() {

    }

    public String getCodigo() {
        return codigo;
    }

    @Override
    public String toString() {
        // Yields the description and not the code, so anything that shows the object as text shows
        // descricao.
        return this.descricao;
    }

}
