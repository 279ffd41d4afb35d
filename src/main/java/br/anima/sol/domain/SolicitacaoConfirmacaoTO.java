/*
 * Wraps the confirmation reply: a status string, and the SolicitacaoConfirmacao read from the
 * "Solicitacao" key. With no setters, both values can come only from Gson.
 */
package br.anima.sol.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SolicitacaoConfirmacaoTO {

	private static final String OK = "OK";

	@Expose
	@SerializedName("Solicitacao")
	private SolicitacaoConfirmacao solicitacaoConfirmacao;
	@Expose
	@SerializedName("MsgRequisicao")
	private String msgRequisicao;

	/**
	 * Success means the status is exactly "OK"; null or any other text counts as failure, without
	 * throwing.
	 */
	public boolean msgRequisicaoSuccess() {
		return OK.equals(msgRequisicao);
	}

	public SolicitacaoConfirmacao getSolicitacaoConfirmacao() {
		return solicitacaoConfirmacao;
	}

	public String getMsgRequisicao() {
		return msgRequisicao;
	}

}
