/*
 * Non-generic ArrayList subclass with MaterialEad elements and no added behaviour.
 */
package br.anima.sol.webservice.java.util;

import br.anima.sol.domain.MaterialEad;

import java.util.ArrayList;

public class Collection_MaterialEad extends ArrayList<MaterialEad> {
}
