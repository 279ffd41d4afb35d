package br.anima.sol.service;

public interface ServiceListener {
	
	/**
	 * Chamado ANTES da execução do serviço
	 */
	void onPreInit();
	
	/**
	 * Chamado APÓS a execução do serviço
	 * @param result
	 */
	void onPostExecute(RequestResult result);
	
}
