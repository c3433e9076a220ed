// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.Placements, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;

public final class Placements {
    private Placements() {}

    /** The placement modifier type reading its modifiers with the codec. */
    public static <P extends PlacementModifier> PlacementModifierType<P> type(MapCodec<P> codec) {
        return new PlacementModifierType<P>() {
            public MapCodec<P> codec() { return codec; }
        };
    }
}
