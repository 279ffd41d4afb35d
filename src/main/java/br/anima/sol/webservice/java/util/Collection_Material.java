/*
 * Concrete list of Material, usable where a Class object is required.
 */
package br.anima.sol.webservice.java.util;

import br.anima.sol.domain.Material;

import java.util.ArrayList;

public class Collection_Material extends ArrayList<Material> {
}
