package com.selnera.items;

import java.util.Locale;

public class ItemAmmoEnums {

    /**
     * Constant order defines the ordinal, so inserting or reordering changes any stored ordinal.
     */
    public enum Ammo240Shell {
        STOCK,
        EXPLOSIVE,
        APFSDS_T,
        APFSDS_DU,
        W9;

        /** The item id: the first shell is the bare "ammo_shell", the rest add their name. */
        public String getInternalName() {
            return this == STOCK ? "ammo_shell" : "ammo_shell_" + name().toLowerCase(Locale.ROOT);
        }
    }

    public enum AmmoFireExt {
        WATER,
        FOAM,
        SAND;

        /** The item id, as ModAmmoItems.standardAmmo maps it: water is the bare "ammo_fireext". */
        public String getInternalName() {
            return this == WATER ? "ammo_fireext" : "ammo_fireext_" + name().toLowerCase(Locale.ROOT);
        }
    }
}
