/*
 * Represents one subject line of an enrollment: the occurrence description, the nested subject,
 * workload text, credits, financial credits and a monetary value, all read from JSON keys. The
 * class has no @DatabaseTable. Only creditos is marked @DatabaseField, so everything else exists
 * only in memory and in JSON.
 */
package br.anima.sol.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

//Clase utilizada para gerar um model(Tabela) dentro do banco
public class MatriculaDisciplina extends DomainBase {

    @Expose
    @SerializedName("DescricaoOcorrencia")
    private String descricaoOcorrencia;

    /**
     * The nested "Disciplina" JSON object is parsed with Disciplina's own key mapping, so its
     * lists and name decoration apply here too.
     */
    @Expose
    @SerializedName("Disciplina")
    private Disciplina disciplina;

    /**
     * The workload is kept as text, like the totals in MatriculaTotal, so no arithmetic is done on
     * it in these classes.
     */
    @Expose
    @SerializedName("CargaHoraria")
    private String cargaHoraria;

    @Expose
    @SerializedName("Creditos")
    @DatabaseField
    private int creditos;

    @Expose
    @SerializedName("CreditosFinanceiros")
    private int creditosFinanceiros;

    /**
     * The value is a plain double with no currency handling; any formatting for display happens
     * elsewhere.
     */
    @Expose
    @SerializedName("Valor")
    private double valor;

    public MatriculaDisciplina(){}

    public String getDescricaoOcorrencia() {
        return descricaoOcorrencia;
    }

    public void setDescricaoOcorrencia(String descricaoOcorrencia) {
        this.descricaoOcorrencia = descricaoOcorrencia;
    }

    public Disciplina getDisciplina() {
        return disciplina;
    }

    public void setDisciplina(Disciplina disciplina) {
        this.disciplina = disciplina;
    }

    public String getCargaHoraria() {
        return cargaHoraria;
    }

    public void setCargaHoraria(String cargaHoraria) {
        this.cargaHoraria = cargaHoraria;
    }

    public int getCreditos() {
        return creditos;
    }

    public void setCreditos(int creditos) {
        this.creditos = creditos;
    }

    public int getCreditosFinanceiros() {
        return creditosFinanceiros;
    }

    public void setCreditosFinanceiros(int creditosFinanceiros) {
        this.creditosFinanceiros = creditosFinanceiros;
    }

    public double getValor() {
        return valor;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }

}
