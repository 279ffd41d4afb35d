package br.anima.sol.exception;

/**
 * An error answered by the server or met on the way to it, with the message for the user and the
 * body that came back.
 */
public class InternalServerErrorException extends ExceptionBase {

	private String mensagemUsuario;
	private String body;

	public InternalServerErrorException(int codigoErro, String mensagemUsuario, String body) {
		this(codigoErro, null, mensagemUsuario, mensagemUsuario, body);
	}

	public InternalServerErrorException(int codigoErro, String tipoErro, String mensagemSistema, String mensagemUsuario, String body) {
		super(codigoErro, tipoErro, mensagemSistema);
		this.mensagemUsuario = mensagemUsuario;
		this.body = body;
	}

	public String getMensagemUsuario() {
		return mensagemUsuario;
	}

	public String getBody() {
		return body;
	}
}
