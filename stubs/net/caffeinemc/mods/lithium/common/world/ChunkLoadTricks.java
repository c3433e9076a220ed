// Stand-in for net.caffeinemc (another mod): net.caffeinemc.mods.lithium.common.world.ChunkLoadTricks, which no registry serves. Only what the mod calls.
package net.caffeinemc.mods.lithium.common.world;

public class ChunkLoadTricks {}
