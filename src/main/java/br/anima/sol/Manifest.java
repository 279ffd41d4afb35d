/*
 * Holds this app's custom C2D_MESSAGE permission name as a string constant.
 */
package br.anima.sol;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "br.anima.sol.permission.C2D_MESSAGE";
    }
}
