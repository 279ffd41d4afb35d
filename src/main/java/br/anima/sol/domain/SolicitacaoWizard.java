/*
 * Wraps a wizard reply: a status string, and the Wizard parsed from the "Wizard" key. Success
 * means the status is exactly "OK".
 */
package br.anima.sol.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SolicitacaoWizard {

	private static final String OK = "OK";

	@Expose
	@SerializedName("MsgRequisicao")
	private String msgRequisicao;
	@Expose
	@SerializedName("Wizard")
	private Wizard wizard;

	public boolean msgRequisicaoSuccess() {
		return OK.equals(msgRequisicao);
	}

	/**
	 * Returns whatever Gson parsed, which is null when the reply lacked the "Wizard" key.
	 */
	public Wizard getWizard() {
		return wizard;
	}

	public String getMsgRequisicao() {
		return msgRequisicao;
	}

}
