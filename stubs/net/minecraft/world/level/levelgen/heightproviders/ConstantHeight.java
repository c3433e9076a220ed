// Stand-in for Minecraft: net.minecraft.world.level.levelgen.heightproviders.ConstantHeight, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.heightproviders;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.levelgen.VerticalAnchor;

public class ConstantHeight extends HeightProvider {
    public static final ConstantHeight ZERO = new ConstantHeight(VerticalAnchor.absolute(0));
    private final VerticalAnchor value;

    private ConstantHeight(VerticalAnchor value) { this.value = value; }

    public static ConstantHeight of(VerticalAnchor value) { return new ConstantHeight(value); }

    public VerticalAnchor getValue() { return value; }

    /**
     * Samples against a LevelHeightAccessor in this stub, where Minecraft's height providers
     * resolve against a WorldGenerationContext.
     */
    @Override
    public int sample(RandomSource random, LevelHeightAccessor level) { return value.resolveY(level); }
}
