package com.selnera.items;

public class AmmoTypes {

    /**
     * Constant order defines the ordinal, so inserting or reordering changes any stored ordinal.
     */
    public enum Ammo240Shell {
        STOCK,
        EXPLOSIVE,
        APFSDS_T,
        APFSDS_DU,
        W9
    }

    public enum AmmoFireExt {
        WATER,
        FOAM,
        SAND
    }
}
