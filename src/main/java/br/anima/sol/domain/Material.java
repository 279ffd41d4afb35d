/*
 * Study material read from the API's JSON: name, description, subject name, type, link, size and
 * registration date, each mapped from the key in its annotation. The size stays a string, exactly
 * as sent. The date is a DateTime, so it must arrive in the format of the Gson in use.
 */
package br.anima.sol.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class Material extends DomainBase {

	@Expose
	@SerializedName("Nome")
	private String nome;

	@Expose
	@SerializedName("Descricao")
	private String descricao;

	@Expose
	@SerializedName("NomeDisciplina")
	private String disciplinaNome;

	@Expose
	@SerializedName("Tipo")
	private String tipo;

	@Expose
	@SerializedName("Url")
	private String url;

	@Expose
	@SerializedName("Tamanho")
	private String tamanho;

	/**
	 * Filled from the key DataCadastro and read back through getData.
	 */
	@Expose
	@SerializedName("DataCadastro")
	private DateTime data;

	public String getNome() {
		return nome;
	}

	public String getDescricao() {
		return descricao;
	}

	public String getDisciplinaNome() {
		return disciplinaNome;
	}

	public String getTipo() {
		return tipo;
	}

	public String getUrl() {
		return url;
	}

	public String getTamanho() {
		return tamanho;
	}

	public DateTime getData() {
		return data;
	}
}
