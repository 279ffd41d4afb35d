/*
 * Holds one step of a request's tracking history as parsed by Gson: the stage description and its
 * order, a status text and numeric id, the observation date, a message and a link to a receipt.
 * Each field is a plain getter and setter pair, and the text form of an object is just its stage
 * description.
 */
package br.anima.sol.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class SolicitacaoAcompanhamento extends DomainBase {

	@Expose
	@SerializedName("DscEtapa")
	private String etapa;
	@Expose
	@SerializedName("DataObservacao")
	private DateTime dataObservacao;
	@Expose
	@SerializedName("DscStatusSolicitacao")
	private String status;
	@Expose
	@SerializedName("Mensagem")
	private String mensagem;
	@Expose
	@SerializedName("StatusId")
	private int statusId;
	/**
	 * This holds the stage's position as an integer, separate from the etapa text; it is set only
	 * from the "OrdemEtapa" key or through setOrdemEtapa.
	 */
	@Expose
	@SerializedName("OrdemEtapa")
	private int ordemEtapa;
	@Expose
	@SerializedName("LinkComprovante")
	private String linkComprovante;

	public String getEtapa() {
		return etapa;
	}

	public void setEtapa(String etapa) {
		this.etapa = etapa;
	}

	public DateTime getDataObservacao() {
		return dataObservacao;
	}

	public void setDataObservacao(DateTime dataObservacao) {
		this.dataObservacao = dataObservacao;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public int getStatusId() {
		return statusId;
	}

	public void setStatusId(int statusId) {
		this.statusId = statusId;
	}

	public int getOrdemEtapa() {
		return ordemEtapa;
	}

	public void setOrdemEtapa(int ordemEtapa) {
		this.ordemEtapa = ordemEtapa;
	}

	public String getLinkComprovante() {
		return linkComprovante;
	}

	public void setLinkComprovante(String linkComprovante) {
		this.linkComprovante = linkComprovante;
	}

	@Override
	public String toString() {
		// Returns etapa as it stands, so when the JSON lacked "DscEtapa" this returns null, and
		// string concatenation prints it as "null".
		return etapa;
	}



}
