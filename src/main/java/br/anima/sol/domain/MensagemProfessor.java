/*
 * Holds one message exchanged for a student and a class diary entry, built either by Gson from
 * JSON keys such as "Mensagem" or by the constructor when a new message is composed. The message
 * field keeps the text in the form produced by StringHelper.encodeEmoji, so Gson writes the
 * encoded text out as is, while getMensagem decodes it for display.
 */
package br.anima.sol.domain;

import br.anima.sol.helper.StringHelper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class MensagemProfessor extends DomainBase{

	@Expose
	@SerializedName("CodigoMensagemProfessor")
	private int codigoMensagem;
	@Expose
	@SerializedName("NomeProfessor")
	private String nomeProfessor;
	@Expose
	@SerializedName("StatusMensagem")
	private String statusMensagem;
	@Expose
	@SerializedName("Mensagem")
	private String mensagem;
	@Expose
	@SerializedName("CodigoAluno")
	private int codigoAluno;
	@Expose
	@SerializedName("CodigoDiarioClasse")
	private int codigoDiarioClasse;
	@Expose
	@SerializedName("DataCadastro")
	private DateTime dataCadastro;
	@Expose
	@SerializedName("Disciplina")
	private String nomeDisciplina;

	private ArrayList<MensagemProfessor> mensagens;

	public MensagemProfessor(String mensagem, int codigoAluno, int codigoDiarioClasse) {
		super();
		// Encoding happens once, here, so both the stored field and any JSON produced from it
		// carry the encoded text.
		this.mensagem = StringHelper.encodeEmoji(mensagem);
		this.codigoAluno = codigoAluno;
		this.codigoDiarioClasse = codigoDiarioClasse;
	}

	public String getNomeDisciplina() {
		return nomeDisciplina;
	}

	public void setNomeDisciplina(String nomeDisciplina) {
		this.nomeDisciplina = nomeDisciplina;
	}

	public int getCodigoMensagem() {
		return codigoMensagem;
	}

	public void setCodigoMensagem(int codigoMensagem) {
		this.codigoMensagem = codigoMensagem;
	}

	public String getNomeProfessor() {
		return nomeProfessor;
	}

	public void setNomeProfessor(String nomeProfessor) {
		this.nomeProfessor = nomeProfessor;
	}

	public String getStatusMensagem() {
		return statusMensagem;
	}

	public void setStatusMensagem(String statusMensagem) {
		this.statusMensagem = statusMensagem;
	}

	public String getMensagem() {
		// Decodes on every read, so callers get the display form whether the field came from the
		// constructor, from JSON or from the setter.
		return StringHelper.decodeEmoji(mensagem);
	}

	public void setMensagem(String mensagem) {
		// Unlike the constructor, this stores the text unchanged, yet getMensagem will still pass
		// it through decodeEmoji.
		this.mensagem = mensagem;
	}

	public DateTime getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(DateTime dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public ArrayList<MensagemProfessor> getMensagens() {
		return mensagens;
	}

	public void setMensagens(ArrayList<MensagemProfessor> mensagens) {
		this.mensagens = mensagens;
	}

	public int getCodigoAluno() {
		return codigoAluno;
	}

	public void setCodigoAluno(int codigoAluno) {
		this.codigoAluno = codigoAluno;
	}

	public int getCodigoDiarioClasse() {
		return codigoDiarioClasse;
	}

	public void setCodigoDiarioClasse(int codigoDiarioClasse) {
		this.codigoDiarioClasse = codigoDiarioClasse;
	}


}
