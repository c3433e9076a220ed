/*
 * When Litematica copies world blocks into a schematic, these hooks add bulk data for blocks that
 * BulkAction owns. After each block state is written to the container, the snapshot for that world
 * position is taken, and if it carries an "hbm_bulk" key it is rebased to the container's x/y/z
 * and stored in the tile entity map. When a block entity is saved, the same snapshot replaces its
 * normal tag whenever it has that key.
 */
package com.selnera.fabric.mixin.bulk;

import com.selnera.fabric.integration.bulk.BulkSchematicData;
import com.selnera.world.bulk.BulkAction;
import com.selnera.world.bulk.BulkSnapshot;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import fi.dy.masa.litematica.schematic.LitematicaSchematic;
import fi.dy.masa.litematica.schematic.container.LitematicaBlockStateContainer;
import fi.dy.masa.malilib.util.data.tag.CompoundData;
import fi.dy.masa.malilib.util.data.tag.converter.DataConverterNbt;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = LitematicaSchematic.class, remap = false)
public abstract class MixinLitematicaSchematic {
    /**
     * Uses the level's own BulkSchematicData snapshot when the level implements it, passing the
     * block entity there (it may be null). Otherwise it falls back to BulkSnapshot.capture. Either
     * source may return null.
     */
    @Unique
    private static @Nullable CompoundTag hbm$snapshot(Level world, BlockPos pos) {
        return world instanceof BulkSchematicData data
                ? data.hbm$bulkSnapshot(world, pos, world.getBlockEntity(pos))
                : BulkSnapshot.capture(world, pos);
    }

    @WrapOperation(method = {"takeBlocksFromWorld", "takeBlocksFromWorldWithinChunk"}, at = @At(value = "INVOKE", target = "Lfi/dy/masa/litematica/schematic/container/LitematicaBlockStateContainer;set(IIILnet/minecraft/world/level/block/state/BlockState;)V"))
    private void hbm$data(LitematicaBlockStateContainer container, int x, int y, int z, BlockState state, Operation<Void> original, @Local(argsOnly = true) Level world, @Local(name = "posMutable") BlockPos.MutableBlockPos pos, @Local(name = "tileEntityMap") Map<BlockPos, CompoundData> tags) {
        // The state is stored first, so the container gets the block even when no bulk data is
        // added below.
        original.call(container, x, y, z, state);
        // Unowned blocks keep only the vanilla tile entity handling.
        if (!BulkAction.owns(state)) return;
        var tag = hbm$snapshot(world, pos);
        // A null tag or one without "hbm_bulk" adds nothing, and any entry the copy already made
        // stays.
        if (tag != null && tag.contains("hbm_bulk")) {
            // The tag's position becomes the container-relative x/y/z rather than the world
            // position. Its map key is a new BlockPos built from the same numbers, so the two
            // match.
            tag.putInt("x", x);
            tag.putInt("y", y);
            tag.putInt("z", z);
            // put replaces any tag already stored at that relative position.
            tags.put(new BlockPos(x, y, z), DataConverterNbt.fromVanillaCompound(tag));
        }
    }

    @WrapOperation(method = {"takeBlocksFromWorld", "takeBlocksFromWorldWithinChunk"}, at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/block/entity/BlockEntity;saveWithFullMetadata(Lnet/minecraft/core/HolderLookup$Provider;)Lnet/minecraft/nbt/CompoundTag;"))
    private CompoundTag hbm$controller(BlockEntity be, HolderLookup.Provider registries, Operation<CompoundTag> original, @Local(argsOnly = true) Level world) {
        var tag = hbm$snapshot(world, be.getBlockPos());
        // Without a bulk snapshot the block entity is saved the normal way.
        return tag != null && tag.contains("hbm_bulk") ? tag : original.call(be, registries);
    }
}
