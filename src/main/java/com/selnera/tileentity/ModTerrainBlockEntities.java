package com.selnera.tileentity;

/**
 * The terrain content's block entity step. No terrain block keeps a type of its own here: the
 * reeds' type is declared with the rest in {@link ModBlockEntities}.
 */
public final class ModTerrainBlockEntities {

    private ModTerrainBlockEntities() {}

    /** Loads the class; there is nothing of its own to queue. */
    public static void init() {
    }
}
