// Stand-in for Minecraft: net.minecraft.world.level.levelgen.placement.PlacementModifierType, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.MapCodec;

@FunctionalInterface
public interface PlacementModifierType<P extends PlacementModifier> {
    PlacementModifierType<CountPlacement> COUNT = () -> CountPlacement.CODEC;

    MapCodec<P> codec();
}
