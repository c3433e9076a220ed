// Stand-in for Minecraft: net.minecraft.world.level.block.entity.BlockEntityTypeIds, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class BlockEntityTypeIds {
    public static final ResourceKey<BlockEntityType<?>> MOB_SPAWNER = ResourceKey.create(Registries.BLOCK_ENTITY_TYPE, Identifier.withDefaultNamespace("mob_spawner"));
}
