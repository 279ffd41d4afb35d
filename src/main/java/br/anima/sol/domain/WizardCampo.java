/*
 * Gson maps a JSON form field into this object through the @SerializedName keys. The nested
 * "Atributos" and "Dados" arrays become lists of WizardCampoAtributo and WizardCampoDado. Yes/no
 * flags stay as raw strings and are read as booleans by comparing them with "S". textoCampo
 * carries no @Expose, so it is skipped whenever Gson is set to serialize only exposed fields.
 */
package br.anima.sol.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class WizardCampo implements Serializable {

    private static final long serialVersionUID = -2640625877750489503L;

    @Expose
    @SerializedName("CodigoGrupo")
    private int codigoGrupo;

    @Expose
    @SerializedName("CodigoCampo")
    private int codigoCampo;

    @Expose
    @SerializedName("Tipo")
    private String Tipo;

    @Expose
    @SerializedName("Descricao")
    private String descricao;

    @Expose
    @SerializedName("DescricaoGrupo")
    private String descricaoGrupo;

    @Expose
    @SerializedName("Valor")
    private String valor;

    @Expose
    @SerializedName("Requerido")
    private String requerido;

    @Expose
    @SerializedName("MsgErro")
    private String msgErro;

    @Expose
    @SerializedName("NomeGrupo")
    private String nomeGrupo;

    @Expose
    @SerializedName("CodigoTipoSolicitacao")
    private int codigoTipoSolicitacao;

    @Expose
    @SerializedName("OrdemGrupo")
    private int ordemGrupo;

    @Expose
    @SerializedName("Ordem")
    private int ordem;

    @Expose
    @SerializedName("IndicadorDisciplina")
    private String indicadorDisciplina;

    @Expose
    @SerializedName("Atributos")
    private ArrayList<WizardCampoAtributo> atributosArrayList;

    @Expose
    @SerializedName("Dados")
    private ArrayList<WizardCampoDado> dadosArrayList;

    /**
     * Has no JSON key, so it is filled only through setTextoCampo and not from the server payload.
     */
    private String textoCampo;

    public String getTextoCampo() {
        return textoCampo;
    }

    public void setTextoCampo(String textoCampo) {
        this.textoCampo = textoCampo;
    }
    public WizardCampo() {

    }

    public int getCodigoCampo() {
        return codigoCampo;
    }

    public void setCodigoCampo(int codigoCampo) {
        this.codigoCampo = codigoCampo;
    }

    public String getTipo() {
        return Tipo;
    }

    /**
     * Only the exact value "S" yields true; "N", "s", null or a missing key all give false, while
     * getRequerido still returns the raw string.
     */
    public boolean requerido() {
        return "S".equals(requerido);
    }

    /**
     * Same rule as requerido(): true only for the exact value "S".
     */
    public boolean indicadorDisciplina() {
        return "S".equals(indicadorDisciplina);
    }

    /**
     * Returns the stored list itself, so changes by the caller change this field; it is null when
     * the JSON had no "Atributos" key.
     */
    public ArrayList<WizardCampoAtributo> getAtributosArrayList() {
        return atributosArrayList;
    }

    /**
     * Returns the stored list itself; it is null when the JSON had no "Dados" key.
     */
    public ArrayList<WizardCampoDado> getDadosArrayList() {
        return dadosArrayList;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * A null value is returned as "", so callers can compare or concatenate without a null check;
     * setValor(null) therefore reads back as "".
     */
    public String getValor() {
        return this.valor == null ? "" : this.valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public String getMsgErro() {
        return msgErro;
    }

    public int getCodigoTipoSolicitacao() {
        return codigoTipoSolicitacao;
    }

    public void setCodigoTipoSolicitacao(int codigoTipoSolicitacao) {
        this.codigoTipoSolicitacao = codigoTipoSolicitacao;
    }

    public int getCodigoGrupo() {
        return codigoGrupo;
    }

    public void setCodigoGrupo(int codigoGrupo) {
        this.codigoGrupo = codigoGrupo;
    }

    public String getNomeGrupo() {
        return nomeGrupo;
    }

    public void setNomeGrupo(String nomeGrupo) {
        this.nomeGrupo = nomeGrupo;
    }

    public String getDescricaoGrupo() {
        return descricaoGrupo;
    }

    public void setDescricaoGrupo(String descricaoGrupo) {
        this.descricaoGrupo = descricaoGrupo;
    }

    public String getRequerido() {
        return requerido;
    }

    public void setRequerido(String requerido) {
        this.requerido = requerido;
    }

    public int getOrdem() {
        return ordem;
    }

    public void setOrdem(int ordem) {
        this.ordem = ordem;
    }

    public int getOrdemGrupo() {
        return ordemGrupo;
    }

    public void setOrdemGrupo(int ordemGrupo) {
        this.ordemGrupo = ordemGrupo;
    }

    public String getIndicadorDisciplina() {
        return indicadorDisciplina;
    }

    public void setIndicadorDisciplina(String indicadorDisciplina) {
        this.indicadorDisciplina = indicadorDisciplina;
    }

    public void setTipo(String tipo) {
        this.Tipo = tipo;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setMsgErro(String msgErro) {
        this.msgErro = msgErro;
    }

    public void setAtributosArrayList(ArrayList<WizardCampoAtributo> atributos) {
        this.atributosArrayList = atributos;
    }

    public void setDadosArrayList(ArrayList<WizardCampoDado> dadosArrayList) {
        this.dadosArrayList = dadosArrayList;
    }

    /**
     * Gives only the field code as decimal text, so codigoCampo 42 becomes "42" and every other
     * field is left out.
     */
    @Override
    public String toString() {
        return String.valueOf(this.codigoCampo);
    }

}
