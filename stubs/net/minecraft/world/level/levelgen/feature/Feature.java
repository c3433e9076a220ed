// Stand-in for Minecraft: net.minecraft.world.level.levelgen.feature.Feature, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.feature;

public class Feature<T> {}
