// Stand-in for net.caffeinemc (another mod): net.caffeinemc.mods.sodium.client.world.LevelSlice, which no registry serves. Only what the mod calls.
package net.caffeinemc.mods.sodium.client.world;

public class LevelSlice {}
