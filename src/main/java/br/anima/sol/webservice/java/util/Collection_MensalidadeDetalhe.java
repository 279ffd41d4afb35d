/*
 * Concrete list of MensalidadeDetalhe, usable as a single class literal.
 */
package br.anima.sol.webservice.java.util;

import br.anima.sol.domain.MensalidadeDetalhe;

import java.util.ArrayList;

public class Collection_MensalidadeDetalhe extends ArrayList<MensalidadeDetalhe> {
}
