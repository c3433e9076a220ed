// Stand-in for NeoForge: net.neoforged.api.distmarker.Dist, which no registry serves. Only what the mod calls.
package net.neoforged.api.distmarker;

public class Dist {}
