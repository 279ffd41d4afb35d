/*
 * Describes one tuition installment as received in JSON: installment number, month and year, due
 * date, amount, paid amount and date, a status text and links to related documents. Only
 * codigoTituloReceber carries an ORMLite @DatabaseField, so it is the only column ORMLite maps for
 * this class, while Gson fills every field from its @SerializedName key. The two formatting
 * methods turn the nullable Double amounts into currency strings in the default locale and
 * substitute zero for missing values.
 */
package br.anima.sol.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.text.NumberFormat;

import org.joda.time.DateTime;

public class Mensalidade extends DomainBase {

	/**
	 * This is the one field ORMLite maps; the Gson key "CodigoTituloReceber" fills it from JSON
	 * independently of the database mapping.
	 */
	@DatabaseField
	@Expose
	@SerializedName("CodigoTituloReceber")
	private int codigoTituloReceber;
	@Expose
	@SerializedName("NumeroParcela")
	private int numeroParcela;
	@Expose
	@SerializedName("Mes")
	private int mes;
	@Expose
	@SerializedName("Ano")
	private int ano;
	@Expose
	@SerializedName("DataVencimento")
	private DateTime dataVencimento;
	@Expose
	@SerializedName("PagoEm")
	private DateTime pagoEm;
	@Expose
	@SerializedName("Sacado")
	private String sacado;
	@Expose
	@SerializedName("Situacao")
	private String situacao;
	/**
	 * This is a boxed Double rather than a double, so a missing JSON value stays null;
	 * getValorFormatado turns that null into 0 before formatting.
	 */
	@Expose
	@SerializedName("Valor")
	private Double valor;
	/**
	 * Whether this is null or zero decides which of the two texts getInfoValorPago returns.
	 */
	@Expose
	@SerializedName("ValorPago")
	private Double valorPago;
	@Expose
	@SerializedName("Via")
	private int via;
	@Expose
	@SerializedName("UrlBoleto")
	private String urlBoleto;
	@Expose
	@SerializedName("UrlDeclaracaoPagto")
	private String urlDeclaracaoPagto;
	@Expose
	@SerializedName("UrlNotaFiscal")
	private String urlNotaFiscal;
	@Expose
	@SerializedName("UrlAcordo")
	private String urlAcordo;

	public int getNumeroParcela() {
		return numeroParcela;
	}

	public void setNumeroParcela(int numeroParcela) {
		this.numeroParcela = numeroParcela;
	}

	public int getMes() {
		return mes;
	}

	public void setMes(int mes) {
		this.mes = mes;
	}

	public int getAno() {
		return ano;
	}

	public void setAno(int ano) {
		this.ano = ano;
	}

	public int getCodigoTituloReceber() {
		return codigoTituloReceber;
	}

	public void setCodigoTituloReceber(int codigoTituloReceber) {
		this.codigoTituloReceber = codigoTituloReceber;
	}

	public DateTime getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(DateTime dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	public DateTime getPagoEm() {
		return pagoEm;
	}

	public void setPagoEm(DateTime pagoEm) {
		this.pagoEm = pagoEm;
	}

	public String getSacado() {
		return sacado;
	}

	public void setSacado(String sacado) {
		this.sacado = sacado;
	}

	public String getSituacao() {
		return situacao;
	}

	public void setSituacao(String situacao) {
		this.situacao = situacao;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public Double getValorPago() {
		return valorPago;
	}

	public void setValorPago(Double valorPago) {
		this.valorPago = valorPago;
	}

	public int getVia() {
		return via;
	}

	public void setVia(int via) {
		this.via = via;
	}

	public String getUrlBoleto() {
		return urlBoleto;
	}

	public void setUrlBoleto(String urlBoleto) {
		this.urlBoleto = urlBoleto;
	}

	public String getUrlDeclaracaoPagto() {
		return urlDeclaracaoPagto;
	}

	public void setUrlDeclaracaoPagto(String urlDeclaracaoPagto) {
		this.urlDeclaracaoPagto = urlDeclaracaoPagto;
	}

	public String getUrlNotaFiscal() {
		return urlNotaFiscal;
	}

	public void setUrlNotaFiscal(String urlNotaFiscal) {
		this.urlNotaFiscal = urlNotaFiscal;
	}

	public String getUrlAcordo() {
		return urlAcordo;
	}

	public void setUrlAcordo(String urlAcordo) {
		this.urlAcordo = urlAcordo;
	}

	/**
	 * The currency symbol and separators follow the device's default locale. For example, 150.5
	 * under a Brazilian Portuguese locale shows as "Valor: R$ 150,50". A missing value shows as 0.
	 */
	public String getValorFormatado() {
		// A new formatter is taken on each call, so it reflects the default locale at the moment
		// of the call.
		NumberFormat nf = NumberFormat.getCurrencyInstance();
		return String.format("Valor: %s", nf.format(valor == null ? 0 : valor));
	}

	/**
	 * A paid value of zero, or none, is shown as zero without a date. Any other value appends pagoEm
	 * as dd/MM/yyyy, so pagoEm must be set whenever valorPago is non-zero.
	 */
	public String getInfoValorPago() {
		NumberFormat nf = NumberFormat.getCurrencyInstance();
		// Null becomes 0 before formatting, so NumberFormat never receives null.
		String valorFormatado = nf.format(valorPago == null ? 0 : valorPago);
		// The null test must come first, because valorPago == 0 unboxes the Double and would throw
		// on null; for example, a valorPago of 0.0 gives "Pago: " plus the zero amount, with no
		// date.
		if(valorPago == null || valorPago == 0)
			return String.format("Pago: %s", valorFormatado);
		else
			return String.format("Pago: %s em %s", valorFormatado, pagoEm.toString("dd/MM/yyyy"));
	}

}
