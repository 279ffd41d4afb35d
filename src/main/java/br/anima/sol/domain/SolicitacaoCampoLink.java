/*
 * Wraps a server reply that carries a status string and a list of CampoLink entries parsed from
 * the "CampoLink" key.
 */
package br.anima.sol.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SolicitacaoCampoLink {

	private static final String OK = "OK";

	@Expose
	@SerializedName("MsgRequisicao")
	private String msgRequisicao;
	@Expose
	@SerializedName("CampoLink")
	private ArrayList<CampoLink> campoLinks;

	/**
	 * Returns true only when the status is exactly "OK"; null, lowercase or any other text gives
	 * false. Calling equals on the constant keeps a null status from throwing.
	 */
	public boolean msgRequisicaoSuccess() {
		return OK.equals(msgRequisicao);
	}

	public String getMsgRequisicao() {
		return msgRequisicao;
	}

	public void setMsgRequisicao(String msgRequisicao) {
		this.msgRequisicao = msgRequisicao;
	}

	public ArrayList<CampoLink> getCampoLinks() {
		return campoLinks;
	}

	public void setCampoLinks(ArrayList<CampoLink> campoLinks) {
		this.campoLinks = campoLinks;
	}



}
