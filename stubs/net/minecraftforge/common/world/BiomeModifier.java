// Stand-in for Forge: net.minecraftforge.common.world.BiomeModifier, which no registry serves. Only what the mod calls.
package net.minecraftforge.common.world;

/** A data-driven change to biomes, loaded from data packs. */
public interface BiomeModifier {}
