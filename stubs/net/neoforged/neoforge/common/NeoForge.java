// Stand-in for NeoForge: net.neoforged.neoforge.common.NeoForge, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.common;

public class NeoForge {}
