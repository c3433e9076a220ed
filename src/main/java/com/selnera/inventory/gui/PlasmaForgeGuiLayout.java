/*
 * Holds fixed pixel positions and the size of the plasma forge recipe slot and its icon, plus the
 * plasma input key string.
 */
package com.selnera.inventory.gui;

public final class PlasmaForgeGuiLayout {
    public static final int RECIPE_X = 7;
    public static final int RECIPE_Y = 80;
    public static final int RECIPE_SIZE = 18;
    public static final int RECIPE_ICON_X = 8;
    public static final int RECIPE_ICON_Y = 81;

    public static final String PLASMA_INPUT_KEY = "gui.recipe.plasmaIn";

    private PlasmaForgeGuiLayout() {
    }
}
