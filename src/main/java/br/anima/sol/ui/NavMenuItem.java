/*
 * Entry of the navigation menu: an int code, a display name and a Drawable image.
 */
package br.anima.sol.ui;

import android.graphics.drawable.Drawable;

public class NavMenuItem {

    private int code;
    private String name;
    private Drawable image;

    public NavMenuItem(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public Drawable getImage() {
        return image;
    }

    @Override
    public String toString() {
        return name;
    }
}
