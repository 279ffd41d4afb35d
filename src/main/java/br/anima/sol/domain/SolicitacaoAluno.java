/*
 * Carries the student identity inside a wizard payload and keeps every value, codes included, as a
 * String. The fields have no accessors, so only reflection-based code such as Gson reads or fills
 * them. Being Serializable lets a Wizard that holds it be Java-serialized.
 */
package br.anima.sol.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SolicitacaoAluno implements Serializable {

	private static final long serialVersionUID = -507819773827569431L;
	@Expose
	@SerializedName("CodigoAluno")
	private String codigoAluno;
	@Expose
	@SerializedName("CodigoInstituicao")
	private String codigoInstituicao;
	@Expose
	@SerializedName("Nome")
	private String nome;
	@Expose
	@SerializedName("Matricula")
	private String matricula;
	@Expose
	@SerializedName("PeriodoLetivo")
	private String periodoLetivo;
	@Expose
	@SerializedName("Campus")
	private String campus;

}
