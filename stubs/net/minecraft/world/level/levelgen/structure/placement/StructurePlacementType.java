// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.MapCodec;

@FunctionalInterface
public interface StructurePlacementType<SP extends StructurePlacement> {
    StructurePlacementType<RandomSpreadStructurePlacement> RANDOM_SPREAD = () -> RandomSpreadStructurePlacement.CODEC;

    MapCodec<SP> codec();
}
