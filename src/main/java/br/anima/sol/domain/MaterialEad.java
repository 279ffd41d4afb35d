/*
 * Material entry read from the API's JSON. Unlike Material it has no subject name and keeps the
 * registration date as text. header is not read from the JSON; the caller sets it to group
 * entries.
 */
package br.anima.sol.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class MaterialEad extends DomainBase {

	@Expose
	@SerializedName("Nome")
	private String nome;

	@Expose
	@SerializedName("Descricao")
	private String descricao;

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
	 * Kept as the raw string, so the Gson DateTime adapter does not apply to this field;
	 * getParseDataCadastro converts it on demand.
	 */
	@Expose
	@SerializedName("DataCadastro")
	private String dataCadastro;

	/**
	 * Name of the group the material is listed under, set by the screen.
	 */
	private String header;

	public String getNome() {
		return nome;
	}

	public String getDescricao() {
		return descricao;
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

	/**
	 * Parses again on every call with pattern dd/MM/yyyy, giving midnight of that day in the
	 * default time zone. A string of any other shape makes Joda throw IllegalArgumentException.
	 */
	public DateTime getParseDataCadastro() {
		return DateTime.parse(dataCadastro, DateTimeFormat.forPattern("dd/MM/yyyy"));
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}
}
