// Stand-in for Minecraft: net.minecraft.world.level.dimension.DimensionType, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.dimension;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.CardinalLighting;
import net.minecraft.world.level.Level;

public record DimensionType(boolean hasSkyLight, boolean hasCeiling, int minY, int height, CardinalLighting.Type cardinalLightType) {
    public static final DimensionType OVERWORLD = new DimensionType(true, false, -64, 384, CardinalLighting.Type.DEFAULT);
    public static final DimensionType NETHER = new DimensionType(false, true, 0, 256, CardinalLighting.Type.NETHER);
    public static final DimensionType END = new DimensionType(false, false, 0, 256, CardinalLighting.Type.DEFAULT);

    /** The vanilla type of a vanilla dimension; any other dimension is shaped like the overworld. */
    public static DimensionType of(ResourceKey<Level> dimension) {
        if (dimension.equals(Level.NETHER)) return NETHER;
        if (dimension.equals(Level.END)) return END;
        return OVERWORLD;
    }
}
