/*
 * Holds one agreement entry that Gson fills from the API's JSON: an amount, a due date, a type and
 * a number, each read from the key named in its annotation. There are no setters. Read with
 * GsonHelper.GSON, the due date follows its DATE_FORMAT.
 */
package br.anima.sol.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class Acordo extends DomainBase {

	@Expose
	@SerializedName("Valor")
	private double valor;

	@Expose
	@SerializedName("DataVencimento")
	private DateTime dataVencimento;

	@Expose
	@SerializedName("Tipo")
	private String tipo;

	@Expose
	@SerializedName("Numero")
	private String numero;

	public double getValor() {
		return valor;
	}

	public DateTime getDataVencimento() {
		return dataVencimento;
	}

	public String getTipo() {
		return tipo;
	}

	public String getNumero() {
		return numero;
	}
}
