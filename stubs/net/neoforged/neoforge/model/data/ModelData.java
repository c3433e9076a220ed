// Stand-in for NeoForge: net.neoforged.neoforge.model.data.ModelData, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.model.data;

public class ModelData {}
