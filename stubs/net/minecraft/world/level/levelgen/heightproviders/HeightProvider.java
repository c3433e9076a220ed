// Stand-in for Minecraft: net.minecraft.world.level.levelgen.heightproviders.HeightProvider, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.heightproviders;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelHeightAccessor;

public abstract class HeightProvider {
    public abstract int sample(RandomSource random, LevelHeightAccessor level);
}
