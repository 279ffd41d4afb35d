/*
 * Event read from the API's JSON: a name and a start date, which Gson fills from the keys Nome and
 * DataInicio. There are no setters.
 */
package br.anima.sol.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class Evento extends DomainBase {

	@Expose
	@SerializedName("Nome")
	private String nome;

	@Expose
	@SerializedName("DataInicio")
	private DateTime dataInicio;

	public String getNome() {
		return nome;
	}

	public DateTime getDataInicio() {
		return dataInicio;
	}
}
