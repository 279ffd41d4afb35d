/*
 * Schedule entry that Gson fills from the API's JSON with a name and a start and end date-time,
 * taken from the keys in the annotations. Only getters are offered.
 */
package br.anima.sol.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class Horario extends DomainBase {

	@Expose
	@SerializedName("Nome")
	private String nome;

	@Expose
	@SerializedName("DataInicio")
	private DateTime dataInicio;

	@Expose
	@SerializedName("DataFim")
	private DateTime dataFim;

	public String getNome() {
		return nome;
	}

	public DateTime getDataInicio() {
		return dataInicio;
	}

	public DateTime getDataFim() {
		return dataFim;
	}
}
