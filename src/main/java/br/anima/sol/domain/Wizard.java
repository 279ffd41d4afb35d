/*
 * Holds one wizard step returned by the server: the protocol code, the step numbers, the student,
 * the request type and the list of fields to fill. Because it is Serializable, it can be passed
 * whole by Java serialization, which needs SolicitacaoAluno, SolicitacaoTipo and each WizardCampo
 * in the list to be serializable as well.
 */
package br.anima.sol.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Wizard implements Serializable {

	private static final long serialVersionUID = 4860015580797437061L;
	/**
	 * Gson fills this field only when a JSON key matches the annotation string exactly; this field
	 * and aluno have no getters.
	 */
	@Expose
	@SerializedName("CodigoInsituicao")
	private int codigoInsituicao;
	@Expose
	@SerializedName("CodigoWizardProtocolo")
	private int codigoWizardProtocolo;
	@Expose
	@SerializedName("PassoWizardAnt")
	private int passoWizardAnt;
	@Expose
	@SerializedName("ProxPassoWizard")
	private int proxPassoWizard;
	@Expose
	@SerializedName("Aluno")
	private SolicitacaoAluno aluno;
	@Expose
	@SerializedName("TipoSolicitacao")
	private SolicitacaoTipo tipoSolicitacao;
	@Expose
	@SerializedName("Campos")
	private ArrayList<WizardCampo> campos;

	public int getCodigoWizardProtocolo() {
		return codigoWizardProtocolo;
	}

	public int getProxPassoWizard() {
		return proxPassoWizard;
	}

	public int getPassoWizardAnt() {
		return passoWizardAnt;
	}

	public SolicitacaoTipo getTipoSolicitacao() {
		return tipoSolicitacao;
	}

	public ArrayList<WizardCampo> getCampos() {
		return campos;
	}

	/**
	 * This replaces the list reference, and the list set here is what Gson would write under
	 * "Campos".
	 */
	public void setCampos(ArrayList<WizardCampo> campos) {
		this.campos = campos;
	}



}
