/*
 * Holds three interaction flags as volatile statics that default to true until loadFrom overwrites
 * all of them from a ConfigStore.
 */
package com.selnera.config;

public final class InteractionConfig {

    public static volatile boolean crateOpensHeld = true;

    public static volatile boolean recipeViewerHidesSecrets = true;

    public static volatile boolean checkForUpdates = true;

    private InteractionConfig() {}

    public static void loadFrom(ConfigStore store) {
        crateOpensHeld = store.get(ConfigSchema.CRATE_OPEN_HELD);
        recipeViewerHidesSecrets = store.get(ConfigSchema.JEI_HIDE_SECRETS);
        checkForUpdates = store.get(ConfigSchema.CHECK_FOR_UPDATES);
    }
}
