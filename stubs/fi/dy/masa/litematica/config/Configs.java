// Stand-in for Litematica: fi.dy.masa.litematica.config.Configs, which no registry serves. Only what the mod calls.
package fi.dy.masa.litematica.config;

import fi.dy.masa.malilib.config.options.ConfigBoolean;

public final class Configs {
    private Configs() {
    }

    public static final class Generic {
        /** Pasted containers are left empty. */
        public static final ConfigBoolean PASTE_IGNORE_INVENTORY = new ConfigBoolean("pasteIgnoreInventory", false);

        private Generic() {
        }
    }
}
