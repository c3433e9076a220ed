package com.selnera.main;

/** Easter-egg flags derived from the polaroid id. */
public final class Polaroid {
    private Polaroid() {}

    /**
     * The field is read on each call, so this follows MainRegistry.polaroidID whenever it changes.
     */
    public static boolean isBalefireDay() {
        return MainRegistry.polaroidID == 11;
    }
}
