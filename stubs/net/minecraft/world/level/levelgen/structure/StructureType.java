// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.StructureType, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.MapCodec;

@FunctionalInterface
public interface StructureType<S extends Structure> {
    MapCodec<S> codec();
}
