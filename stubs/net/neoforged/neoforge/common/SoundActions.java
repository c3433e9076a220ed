// Stand-in for NeoForge: net.neoforged.neoforge.common.SoundActions, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.common;

public class SoundActions {}
