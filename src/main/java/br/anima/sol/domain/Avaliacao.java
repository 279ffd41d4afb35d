/*
 * Represents one evaluation of a student in a subject within an academic period: type,
 * description, grade text, numeric value, performance, workload and two Joda DateTime dates. Gson
 * fills it from JSON keys, and ORMLite stores the fields marked @DatabaseField. The subject name
 * comes from JSON but is not stored. Two helpers build display strings from the grade/value pair
 * and from the description, and both expect those fields to be non-null.
 */
package br.anima.sol.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.joda.time.DateTime;

//Clase utilizada para gerar um model(Tabela) dentro do banco
@DatabaseTable
public class Avaliacao extends DomainBase {

    @DatabaseField
    @Expose
    @SerializedName("Id")
    private int id;

    @DatabaseField
    @Expose
    @SerializedName("PeriodoLetivoId")
    private int periodoLetivoId;

    @DatabaseField
    @Expose
    @SerializedName("AlunoId")
    private int alunoId;

    @DatabaseField
    @Expose
    @SerializedName("DisciplinaId")
    private int disciplinaId;

    @Expose
    @SerializedName("NomeDisciplina")
    private String disciplinaNome;

    @DatabaseField
    @Expose
    @SerializedName("Tipo")
    private String tipo;

    @DatabaseField
    @Expose
    @SerializedName("Descricao")
    private String descricao;

    /**
     * The grade is held as text rather than a number; getInfoNotaValor removes its final character
     * before display.
     */
    @DatabaseField
    @Expose
    @SerializedName("Nota")
    private String nota;

    @DatabaseField
    @Expose
    @SerializedName("Valor")
    private double valor;

    @DatabaseField
    @Expose
    @SerializedName("Aproveitamento")
    private String aproveitamento;

    @DatabaseField
    @Expose
    @SerializedName("CargaHoraria")
    private String cargaHoraria;

    /**
     * Both dates use Joda DateTime rather than java.util.Date, so persisting them depends on
     * ORMLite's Joda support.
     */
    @DatabaseField
    @Expose
    @SerializedName("DataAvaliacao")
    private DateTime dataAvaliacao;
    @DatabaseField
    @Expose
    @SerializedName("DataCadastro")
    private DateTime dataCadastro;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPeriodoLetivoId() {
        return periodoLetivoId;
    }

    public void setPeriodoLetivoId(int periodoLetivoId) {
        this.periodoLetivoId = periodoLetivoId;
    }

    public int getAlunoId() {
        return alunoId;
    }

    public void setAlunoId(int alunoId) {
        this.alunoId = alunoId;
    }

    public int getDisciplinaId() {
        return disciplinaId;
    }

    public void setDisciplinaId(int disciplinaId) {
        this.disciplinaId = disciplinaId;

    }
    public String getDisciplinaNome() {
        return disciplinaNome;
    }

    public void setDisciplinaNome(String disciplinaNome) {
        this.disciplinaNome = disciplinaNome;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getNota() {
        return nota;
    }

    public void setNota(String nota) {
        this.nota = nota;
    }

    public double getValor() {
        return valor;
    }

    public String getCargaHoraria() {
        return cargaHoraria;
    }

    public void setCargaHoraria(String cargaHoraria) {
        this.cargaHoraria = cargaHoraria;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }

    public String getAproveitamento() {
        return aproveitamento;
    }

    public void setAproveitamento(String aproveitamento) {
        this.aproveitamento = aproveitamento;
    }

    public DateTime getDataAvaliacao() {
        return dataAvaliacao;
    }

    public void setDataAvaliacao(DateTime dataAvaliacao) {
        this.dataAvaliacao = dataAvaliacao;
    }

    public DateTime getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(DateTime dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    /**
     * The result has the form "Nota: <nota without its last character>\<valor with ',' as decimal
     * mark>". The format string holds a single literal backslash. For example, nota "7,5x" and
     * valor 10.0 give Nota: 7,5\10,0. An empty nota makes substring(0, -1) throw
     * StringIndexOutOfBoundsException, and a null nota throws NullPointerException.
     */
    public String getInfoNotaValor() {

        return String.format("Nota: %s\\%s", this.nota.substring(0, this.nota.length() - 1), String.valueOf(this.valor).replace(".", ","));
    }

    /**
     * An empty description yields "" so no label is shown; otherwise it is prefixed with
     * "Descrição: ". A null description throws NullPointerException on equals.
     */
    public String getDescricaoFormatada() {
        return !this.descricao.equals("") ? String.format("Descrição: %s", this.descricao) : "";
    }

    /**
     * Text rendering shows the evaluation type only.
     */
    @Override
    public String toString() {
        return this.tipo;
    }
}
