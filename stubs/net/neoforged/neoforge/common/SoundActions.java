// Stand-in for NeoForge: net.neoforged.neoforge.common.SoundActions, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.common;

/** Names of the sounds a fluid type can play. */
public final class SoundActions {
    private SoundActions() {}
}
