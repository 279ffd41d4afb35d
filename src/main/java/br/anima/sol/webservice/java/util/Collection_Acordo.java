/*
 * Concrete ArrayList subclass that fixes the element type to Acordo.
 */
package br.anima.sol.webservice.java.util;

import br.anima.sol.domain.Acordo;

import java.util.ArrayList;

public class Collection_Acordo extends ArrayList<Acordo> {
}
