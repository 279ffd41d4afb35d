/*
 * Detail entry read from the API's JSON with a type, a numeric value and a description. The value
 * is a double, so a missing key leaves it at 0.
 */
package br.anima.sol.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MensalidadeDetalhe extends DomainBase {

	@Expose
	@SerializedName("Tipo")
	private String tipo;

	@Expose
	@SerializedName("Valor")
	private double valor;

	@Expose
	@SerializedName("Descricao")
	private String descricao;

	public String getTipo() {
		return tipo;
	}

	public double getValor() {
		return valor;
	}

	public String getDescricao() {
		return descricao;
	}
}
