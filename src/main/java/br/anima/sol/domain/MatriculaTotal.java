/*
 * Holds the totals of an enrollment: total workload as text, credit counts, and the monthly,
 * semester, installment and contract credit figures, read from JSON keys. The class has no
 * @DatabaseTable, and only valorMensalidadeTotal is marked @DatabaseField. The type has no
 * behaviour beyond getters and setters, so every total is taken as delivered and never recomputed
 * from the subject lines.
 */
package br.anima.sol.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

//Clase utilizada para gerar um model(Tabela) dentro do banco
public class MatriculaTotal extends DomainBase {

    /**
     * The total workload is text, not a number, matching cargaHoraria in MatriculaDisciplina.
     */
    @Expose
    @SerializedName("TotalCargaHoraria")
    private String totalCargaHoraria;

    /**
     * Credit totals are ints, so Gson will not accept a fractional JSON number for them.
     */
    @Expose
    @SerializedName("TotalCreditos")
    private int totalCreditos;

    @Expose
    @SerializedName("TotalCreditosFinanceiros")
    private int totalCreditosFinanceiros;

    @Expose
    @SerializedName("ValorMensalidadeTotal")
    @DatabaseField
    private double valorMensalidadeTotal;

    @Expose
    @SerializedName("ValorSemestreTotal")
    private double valorSemestreTotal;

    @Expose
    @SerializedName("ValorParcelaContrato")
    private double valorParcelaContrato;

    /**
     * Unlike totalCreditosFinanceiros, the contract's financial credits are a double, so a
     * fractional value from JSON is kept as is.
     */
    @Expose
    @SerializedName("CreditosFinanceirosContrato")
    private double creditosFinanceirosContrato;

    public String getTotalCargaHoraria() {
        return totalCargaHoraria;
    }

    public void setTotalCargaHoraria(String totalCargaHoraria) {
        this.totalCargaHoraria = totalCargaHoraria;
    }

    public int getTotalCreditos() {
        return totalCreditos;
    }

    public void setTotalCreditos(int totalCreditos) {
        this.totalCreditos = totalCreditos;
    }

    public int getTotalCreditosFinanceiros() {
        return totalCreditosFinanceiros;
    }

    public void setTotalCreditosFinanceiros(int totalCreditosFinanceiros) {
        this.totalCreditosFinanceiros = totalCreditosFinanceiros;
    }

    public double getValorMensalidadeTotal() {
        return valorMensalidadeTotal;
    }

    public void setValorMensalidadeTotal(double valorMensalidadeTotal) {
        this.valorMensalidadeTotal = valorMensalidadeTotal;
    }

    public double getValorSemestreTotal() {
        return valorSemestreTotal;
    }

    public void setValorSemestreTotal(double valorSemestreTotal) {
        this.valorSemestreTotal = valorSemestreTotal;
    }

    public double getValorParcelaContrato() {
        return valorParcelaContrato;
    }

    public void setValorParcelaContrato(double valorParcelaContrato) {
        this.valorParcelaContrato = valorParcelaContrato;
    }

    public double getCreditosFinanceirosContrato() {
        return creditosFinanceirosContrato;
    }

    public void setCreditosFinanceirosContrato(double creditosFinanceirosContrato) {
        this.creditosFinanceirosContrato = creditosFinanceirosContrato;
    }
}
