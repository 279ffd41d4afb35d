package br.anima.sol.webservice;

/**
 * The same interceptor under the name WSSolicitacao uses. That client sets no credentials of its
 * own, so the Basic credentials always come from here.
 */
public class HttpBasicAuthenticatorInterceptor extends HttpBasicInterceptor {
}
