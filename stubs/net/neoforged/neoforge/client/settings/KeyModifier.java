// Stand-in for NeoForge: net.neoforged.neoforge.client.settings.KeyModifier, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.client.settings;

public enum KeyModifier {
    CONTROL, CONTROL_OR_COMMAND, SHIFT, ALT, NONE
}
