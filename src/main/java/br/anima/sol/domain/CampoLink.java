/*
 * Ties a wizard field to an action code, an action label and a link value, all read from JSON
 * keys; it has no ORMLite annotations, so it is not a stored table.
 */
package br.anima.sol.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CampoLink {

    /**
     * These six codes, 1 to 6, name the values codigoAcao can be compared against. Nothing here
     * checks that the deserialized code is one of them.
     */
    public static final int HABILITAR = 1;
    public static final int DESABILITAR = 2;
    public static final int EXIBIR = 3;
    public static final int ESCONDER = 4;
    public static final int PREENCHER_VALOR = 5;
    public static final int LIMPAR_VALOR = 6;

    /**
     * This is a nested object parsed with WizardCampo's own JSON mapping.
     */
    @Expose
    @SerializedName("Campo")
    private WizardCampo campo;

    /**
     * Compare this against the constants above; the free-text acao is a separate label and is not
     * derived from it.
     */
    @Expose
    @SerializedName("CodigoAcao")
    private int codigoAcao;

    @Expose
    @SerializedName("Acao")
    private String acao;


    @Expose
    @SerializedName("ValorLink")
    private String valorLink;

    public WizardCampo getCampo() {
        return campo;
    }

    public void setCampo(WizardCampo campo) {
        this.campo = campo;
    }

    public int getCodigoAcao() {
        return codigoAcao;
    }

    public void setCodigoAcao(int codigoAcao) {
        this.codigoAcao = codigoAcao;
    }

    public String getAcao() {
        return acao;
    }

    public void setAcao(String acao) {
        this.acao = acao;
    }

    public String getValorLink() {
        return valorLink;
    }

    public void setValorLink(String valorLink) {
        this.valorLink = valorLink;
    }
}
