/*
 * Roboto view font choices; each holds a system family name or, for MEDIUM, an asset path.
 */
package com.alreto.android.lastradaDelVino.ui.view;

public enum RobotoFonts {

    REGULAR("sans-serif"), LIGHT("sans-serif-light"),
    CONDENSED("sans-serif-condensed"), MEDIUM("fonts/RobotoMedium.ttf");

    private String name;

    RobotoFonts(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

}
