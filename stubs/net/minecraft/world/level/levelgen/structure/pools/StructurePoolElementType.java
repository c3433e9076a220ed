// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.pools.StructurePoolElementType, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

@FunctionalInterface
public interface StructurePoolElementType<P extends StructurePoolElement> {
    StructurePoolElementType<SinglePoolElement> SINGLE = register("single_pool_element", SinglePoolElement.CODEC);

    MapCodec<P> codec();

    static <P extends StructurePoolElement> StructurePoolElementType<P> register(String name, MapCodec<P> codec) {
        StructurePoolElementType<P> type = () -> codec;
        return Registry.register(BuiltInRegistries.STRUCTURE_POOL_ELEMENT, Identifier.withDefaultNamespace(name), type);
    }
}
