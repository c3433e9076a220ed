// Stand-in for NeoForge: net.neoforged.neoforge.client.settings.KeyConflictContext, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.client.settings;

/** When a key mapping may conflict with another. */
public enum KeyConflictContext {
    UNIVERSAL,
    GUI,
    IN_GAME
}
