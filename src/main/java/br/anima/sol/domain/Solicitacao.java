/*
 * Request as returned by the API, with Gson filling the exposed fields from their JSON keys.
 * detalhes, acompanhamentos and arquivos carry no Expose annotation, so the Gson in GsonHelper
 * skips them, and they stay null until their setters run. AdapterSolicitacao reads the date, name
 * and status. AdapterSolicitacaoAtividade and AdapterSolicitacaoAnexo list SolicitacaoDetalhe and
 * SolicitacaoArquivo items of the kinds held here.
 */
package br.anima.sol.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

import java.util.Collection;

/**
 * A student's request. Details, tracking steps and files are loaded apart and set here.
 */
public class Solicitacao extends DomainBase {

	@Expose
	@SerializedName("Id")
	private int id;

	@Expose
	@SerializedName("Nome")
	private String nome;

	@Expose
	@SerializedName("DataPedido")
	private DateTime dataPedido;

	@Expose
	@SerializedName("Status")
	private String status;

	@Expose
	@SerializedName("Validade")
	private DateTime validade;

	@Expose
	@SerializedName("Link")
	private String link;

	@Expose
	@SerializedName("Comprovante")
	private String comprovante;

	/**
	 * These three collections are null until set, so callers must check before iterating.
	 */
	private Collection<SolicitacaoDetalhe> detalhes;

	private Collection<SolicitacaoAcompanhamento> acompanhamentos;

	private Collection<SolicitacaoArquivo> arquivos;

	public int getId() {
		return id;
	}

	public String getNome() {
		return nome;
	}

	public DateTime getDataPedido() {
		return dataPedido;
	}

	public String getStatus() {
		return status;
	}

	public DateTime getValidade() {
		return validade;
	}

	public String getLink() {
		return link;
	}

	public String getComprovante() {
		return comprovante;
	}

	/**
	 * Returns the stored collection itself, so changes made through it change this request.
	 */
	public Collection<SolicitacaoDetalhe> getDetalhes() {
		return detalhes;
	}

	public void setDetalhes(Collection<SolicitacaoDetalhe> detalhes) {
		this.detalhes = detalhes;
	}

	public Collection<SolicitacaoAcompanhamento> getAcompanhamentos() {
		return acompanhamentos;
	}

	public void setAcompanhamentos(Collection<SolicitacaoAcompanhamento> acompanhamentos) {
		this.acompanhamentos = acompanhamentos;
	}

	public Collection<SolicitacaoArquivo> getArquivos() {
		return arquivos;
	}

	public void setArquivos(Collection<SolicitacaoArquivo> arquivos) {
		this.arquivos = arquivos;
	}
}
