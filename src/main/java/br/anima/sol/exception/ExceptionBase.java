package br.anima.sol.exception;

/**
 * Base of the app's exceptions: a numeric code, the error type and a message.
 */
public class ExceptionBase extends RuntimeException {

	private int codigoErro;
	private String tipoErro;

	public ExceptionBase(int codigoErro, String tipoErro, String message) {
		super(message);
		this.codigoErro = codigoErro;
		this.tipoErro = tipoErro;
	}

	public int getCodigoErro() {
		return codigoErro;
	}

	public String getTipoErro() {
		return tipoErro;
	}
}
