/*
 * List class for Mensalidade elements whose type is kept at runtime.
 */
package br.anima.sol.webservice.java.util;

import br.anima.sol.domain.Mensalidade;

import java.util.ArrayList;

public class Collection_Mensalidade extends ArrayList<Mensalidade> {
}
