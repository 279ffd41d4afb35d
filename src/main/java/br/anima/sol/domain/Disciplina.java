/*
 * Represents one subject a student takes in an academic period: name and class identifier, grade
 * totals, performance, absences, class diary code, teacher name and message count. Gson reads
 * these from JSON keys, and ORMLite stores the fields marked @DatabaseField. The lists of
 * evaluations, materials and distance-learning materials and the header are held only in memory.
 * getNome decorates the name with the class identifier, and isConceito decides whether the grade
 * sum is numeric or a concept.
 */
package br.anima.sol.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

//Clase utilizada para gerar um model(Tabela) dentro do banco
@DatabaseTable
public class Disciplina extends DomainBase {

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
    @SerializedName("Nome")
    private String nome;

    @DatabaseField
    @Expose
    @SerializedName("IdentificadorTurma")
    private String identificadorTurma;

    /**
     * These lists carry no annotations, so ORMLite does not store them. They start empty rather
     * than null, so getAvaliacoes and getMateriais return a usable list unless a setter passes
     * null.
     */
    private ArrayList<Avaliacao> avaliacoes = new ArrayList<Avaliacao>();

    private ArrayList<Material> materiais = new ArrayList<>();

    @DatabaseField
    @Expose
    @SerializedName("SomaDasNotas")
    private String somaDasNotas;

    @DatabaseField
    @Expose
    @SerializedName("PontosDistribuidos")
    private double pontosDistribuidos;

    @DatabaseField
    @Expose
    @SerializedName("Aproveitamento")
    private double aproveitamento;

    /**
     * The absence count is read from the "Faltas" key despite the field's name.
     */
    @DatabaseField
    @Expose
    @SerializedName("Faltas")
    private int attendance;

    @DatabaseField
    @Expose
    @SerializedName("CodigoDiarioClasse")
    private int codDiario;

    @DatabaseField
    @Expose
    @SerializedName("NomeProfessor")
    private String nomeProfessor;

    @DatabaseField
    @Expose
    @SerializedName("TotalMensagemProfessor")
    private int totalMensagemProfessor;

    /**
     * The header has no annotations; it is neither mapped from a JSON key nor stored, and is only
     * set through setHeader.
     */
    private String header;

    /**
     * Unlike the two lists above, this one starts null, so getMateriaisEadDiario returns null
     * until set.
     */
    private ArrayList<MaterialEad> materiaisEadDiario;

    @DatabaseField
    @Expose
    @SerializedName("SiglaPeriodoLetivo")
    private String siglaPeriodoLetivo;

    public String getIdentificadorTurma() {
        return identificadorTurma;
    }

    public void setIdentificadorTurma(String identificadorTurma) {
        this.identificadorTurma = identificadorTurma;
    }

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

    /**
     * When the class identifier is present, it is appended in parentheses: nome "Cálculo" with
     * identificadorTurma "A1" gives "Cálculo (A1)". A null identifier returns the bare name.
     * toString, by contrast, always returns the undecorated name.
     */
    public String getNome() {
        return identificadorTurma != null ? nome + " (" + identificadorTurma + ")" : nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getSomaDasNotas() {
        return somaDasNotas;
    }

    public void setSomaDasNotas(String somaDasNotas) {
        this.somaDasNotas = somaDasNotas;
    }

    public double getPontosDistribuidos() {
        return pontosDistribuidos;
    }

    public void setPontosDistribuidos(double pontosDistribuidos) {
        this.pontosDistribuidos = pontosDistribuidos;
    }

    public double getAproveitamento() {
        return aproveitamento;
    }

    public void setAproveitamento(double aproveitamento) {
        this.aproveitamento = aproveitamento;
    }

    public int getAttendance() {
        return attendance;
    }

    public void setAttendance(int attendance) {
        this.attendance = attendance;
    }

    public ArrayList<Avaliacao> getAvaliacoes(){
        return this.avaliacoes;
    }

    public void setAvaliacoes(ArrayList<Avaliacao> grades){
        this.avaliacoes = grades;
    }

    public ArrayList<Material> getMateriais() {
        return materiais;
    }

    public void setMateriais(ArrayList<Material> materiais) {
        this.materiais = materiais;
    }

    public ArrayList<MaterialEad> getMateriaisEadDiario() {
        return materiaisEadDiario;
    }

    public void setMateriaisEadDiario(ArrayList<MaterialEad> materiaisEadDiario) {
        this.materiaisEadDiario = materiaisEadDiario;
    }

    public int getCodDiario() {
        return codDiario;
    }

    public void setCodDiario(int codDiario) {
        this.codDiario = codDiario;
    }

    // A non-numeric sum of grades means the grade is a concept
    public boolean isConceito(){
        boolean result;
        try {
            // Commas are turned into dots first, so "8,5" parses as 8.5 and the result is false.
            // "A", or an empty string, fails to parse and gives true. A null sum throws
            // NullPointerException from replace, which this catch does not handle.
            Double.parseDouble(this.somaDasNotas.replace(",","."));
            result = false;
        }
        catch (NumberFormatException nfe){
            result = true;
        }
        return result;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getNomeProfessor() {
        return nomeProfessor;
    }

    public void setNomeProfessor(String nomeProfessor) {
        this.nomeProfessor = nomeProfessor;
    }

    public String getSiglaPeriodoLetivo() {
        return siglaPeriodoLetivo;
    }

    public void setSiglaPeriodoLetivo(String siglaPeriodoLetivo) {
        this.siglaPeriodoLetivo = siglaPeriodoLetivo;
    }

    public int getTotalMensagemProfessor() {
		return totalMensagemProfessor;
	}
    
    /**
     * Only counts above 1 take the plural: 3 gives "3 mensagens", while both 1 and 0 give the
     * singular, "1 mensagem" and "0 mensagem".
     */
    public String getTotalMensagemProfessorFormatada() {
		return getTotalMensagemProfessor() > 1 ? String.format("%d mensagens", getTotalMensagemProfessor()) : String.format("%d mensagem", getTotalMensagemProfessor());
	}
    
    public void setTotalMensagemProfessor(int totalMensagemProfessor) {
		this.totalMensagemProfessor = totalMensagemProfessor;
	}
    
    /**
     * This returns the name without the class identifier that getNome adds.
     */
    @Override
    public String toString() {
        return this.nome;
    }
}
