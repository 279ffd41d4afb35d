/*
 * Concrete list of Evento, giving the element type a class literal.
 */
package br.anima.sol.webservice.java.util;

import br.anima.sol.domain.Evento;

import java.util.ArrayList;

public class Collection_Evento extends ArrayList<Evento> {
}
