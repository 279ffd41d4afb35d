package br.anima.sol.service;

import br.anima.sol.exception.InternalServerErrorException;

/**
 * One call that RestCommand runs, with the token it uses. RestCommand sets renewToken to run it
 * again with a new token.
 */
public abstract class IMessage {

	private String token;
	private boolean renewToken;

	public IMessage() {
	}

	public IMessage(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public boolean isRenewToken() {
		return renewToken;
	}

	public void setRenewToken(boolean renewToken) {
		this.renewToken = renewToken;
	}

	abstract Object run() throws InternalServerErrorException;
}
