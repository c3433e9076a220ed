/*
 * Makes the schematic world act as BulkSchematicData by forwarding both storing and looking up
 * bulk tags to the chunk that holds the position. That chunk is found by shifting x and z right by
 * 4, so x=-17 maps to chunk -2, and is cast to BulkSchematicData.
 */
package com.selnera.fabric.mixin.bulk;

import com.selnera.fabric.integration.bulk.BulkSchematicData;

import fi.dy.masa.litematica.world.WorldSchematic;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;

@Mixin(value = WorldSchematic.class, remap = false)
public abstract class MixinWorldSchematic implements BulkSchematicData {
    private BulkSchematicData hbm$chunk(BlockPos pos) { return (BulkSchematicData)((WorldSchematic)(Object)this).getChunk(pos.getX() >> 4, pos.getZ() >> 4); }
    @Override public void hbm$bulkTag(BlockPos pos, CompoundTag tag) { hbm$chunk(pos).hbm$bulkTag(pos, tag); }
    @Override public @Nullable CompoundTag hbm$bulkTag(BlockPos pos) { return hbm$chunk(pos).hbm$bulkTag(pos); }
}
