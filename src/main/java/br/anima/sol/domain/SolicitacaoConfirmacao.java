/*
 * Holds the confirmation of a submitted request as parsed from JSON: request code, student, order
 * date, amount, institution, request type and links to a payment slip and a receipt. Several Java
 * field names start with a capital letter, but Gson matches on the @SerializedName keys, so
 * renaming a field does not change the JSON it maps to.
 */
package br.anima.sol.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SolicitacaoConfirmacao {

	@Expose
	@SerializedName("CodigoSolicitacao")
	private String CodigoSolicitacao;
	@Expose
	@SerializedName("Aluno")
	private Aluno aluno;
	/**
	 * The order date is kept as raw text; no date parsing happens in this class.
	 */
	@Expose
	@SerializedName("DataPedido")
	private String DataPedido;
	@Expose
	@SerializedName("Valor")
	private double Valor;
	@Expose
	@SerializedName("CodigoInstituicao")
	private String CodigoInstituicao;
	@Expose
	@SerializedName("Tipo")
	private SolicitacaoTipo solicitacaoTipo;
	@Expose
	@SerializedName("UrlBoleto")
	private String UrlBoleto;
	@Expose
	@SerializedName("UrlComprovante")
	private String UrlComprovante;

	public String getCodigoSolicitacao() {
		return CodigoSolicitacao;
	}

	public void setCodigoSolicitacao(String codigoSolicitacao) {
		// This works without "this." because the field starts with a capital letter and the
		// parameter does not, so they are different names.
		CodigoSolicitacao = codigoSolicitacao;
	}

	public String getCodigoInstituicao() {
		return CodigoInstituicao;
	}

	public void setCodigoInstituicao(String codigoInstituicao) {
		CodigoInstituicao = codigoInstituicao;
	}

	public SolicitacaoTipo getSolicitacaoTipo() {
		return solicitacaoTipo;
	}

	public void setSolicitacaoTipo(SolicitacaoTipo solicitacaoTipo) {
		this.solicitacaoTipo = solicitacaoTipo;
	}

	public Aluno getAluno() {
		return aluno;
	}

	public void setAluno(Aluno aluno) {
		this.aluno = aluno;
	}

	public double getValor() {
		return Valor;
	}

	/**
	 * Takes an int that Java widens to double, so a value set here has no fractional part; for
	 * example, 15 becomes 15.0. JSON parsing writes the double field directly and can still carry
	 * fractions.
	 */
	public void setValor(int valor) {
		this.Valor = valor;
	}

	public String getDataPedido() {
		return DataPedido;
	}

	public void setDataPedido(String dataPedido) {
		this.DataPedido = dataPedido;
	}

	public String getUrlBoleto() {
		return UrlBoleto;
	}

	public void setUrlBoleto(String urlBoleto) {
		this.UrlBoleto = urlBoleto;
	}

	public String getUrlComprovante() {
		return UrlComprovante;
	}

	public void setUrlComprovante(String urlComprovante) {
		this.UrlComprovante = urlComprovante;
	}



}
