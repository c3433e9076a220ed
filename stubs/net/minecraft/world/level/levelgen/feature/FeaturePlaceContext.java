// Stand-in for Minecraft: net.minecraft.world.level.levelgen.feature.FeaturePlaceContext, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.feature;

public class FeaturePlaceContext<T> {}
