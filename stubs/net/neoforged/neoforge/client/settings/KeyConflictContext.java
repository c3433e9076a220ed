// Stand-in for NeoForge: net.neoforged.neoforge.client.settings.KeyConflictContext, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.client.settings;

public class KeyConflictContext {}
