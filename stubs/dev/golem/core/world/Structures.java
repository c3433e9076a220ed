// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.Structures, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

public final class Structures {
    private Structures() {}

    /** The structure type reading its structures with the codec. */
    public static <S extends Structure> StructureType<S> type(MapCodec<S> codec) {
        return () -> codec;
    }
}
