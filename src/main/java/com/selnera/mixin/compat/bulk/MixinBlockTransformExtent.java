/*
 * Extends WorldEdit's block transform so NTM multiblock cells and blocks carrying "hbm_bulk" data
 * follow rotations and flips. It builds one BulkTransform from the WorldEdit Transform.
 * MultiblockGeometryCellBlock uses it to recompute its integer properties, and
 * BulkSnapshot.transform uses it to rewrite the bulk NBT.
 */
package com.selnera.mixin.compat.bulk;

import com.selnera.blocks.multiblock.MultiblockGeometryCellBlock;
import com.selnera.world.bulk.BulkSnapshot;
import com.selnera.world.bulk.BulkTransform;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.sk89q.worldedit.coremc.internal.NBTConverter;
import com.sk89q.worldedit.extent.transform.BlockTransformExtent;
import com.sk89q.worldedit.internal.block.BlockStateIdAccess;
import com.sk89q.worldedit.math.Vector3;
import com.sk89q.worldedit.math.transform.Transform;
import com.sk89q.worldedit.registry.state.Property;
import com.sk89q.worldedit.world.block.BaseBlock;
import com.sk89q.worldedit.world.block.BlockStateHolder;

import java.util.HashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = BlockTransformExtent.class, remap = false)
public abstract class MixinBlockTransformExtent {
    @ModifyReturnValue(method = "transform", at = @At("RETURN"))
    private static BlockStateHolder<?> hbm$transform(BlockStateHolder<?> result, BlockStateHolder<?> block, Transform transform) {
        // Subtracting the transformed origin removes translation, so the mapping acts on relative
        // offsets; a pure shift by (5,0,0) maps (1,2,3) to (6,2,3) minus (5,0,0), which is
        // (1,2,3).
        final Vector3 zero = transform.apply(Vector3.ZERO);
        final BulkTransform bulk = position -> {
            Vector3 moved = transform.apply(Vector3.at(position.getX(), position.getY(), position.getZ())).subtract(zero);
            int x = (int) Math.round(moved.x());
            int y = (int) Math.round(moved.y());
            int z = (int) Math.round(moved.z());
            // Each component is rounded and must lie within 1e-8 of an integer; a 45° rotation
            // gives non-integer offsets and throws here.
            if (Math.abs(moved.x() - x) > 1e-8 || Math.abs(moved.y() - y) > 1e-8 || Math.abs(moved.z() - z) > 1e-8) {
                throw new IllegalArgumentException("NTM multiblocks and graph links require a grid-aligned transform");
            }
            return new BlockPos(x, y, z);
        };
        // The WorldEdit state is turned into the native BlockState through the shared block-state
        // id, so the cell block's own transform logic can run.
        BlockState nativeState = Block.stateById(BlockStateIdAccess.getBlockStateId(block.toImmutableState()));
        if (nativeState.getBlock() instanceof MultiblockGeometryCellBlock cell) {
            BlockState rotated = cell.transform(nativeState, bulk);
            HashMap<Property<?>, Object> values = new HashMap<>(result.getStates());
            // Only IntegerProperty values are taken from the rotated native state, matched by name
            // on the WorldEdit block type; every other property keeps the value WorldEdit's own
            // transform produced.
            for (net.minecraft.world.level.block.state.properties.Property<?> property : rotated.getProperties()) {
                if (property instanceof IntegerProperty connection) {
                    values.put(result.getBlockType().getProperty(connection.getName()), rotated.getValue(connection));
                }
            }
            // The result's existing NBT reference is kept when it is a BaseBlock; otherwise the
            // rebuilt block has none.
            result = (BlockStateHolder<?>) result.getBlockType().getState(values).toBaseBlock(
                    result instanceof BaseBlock other ? other.getNbtReference() : null
            );
        }
        // Blocks without NBT, or whose NBT lacks "hbm_bulk", come back as the transform result
        // unchanged.
        if (!(block instanceof BaseBlock base) || base.getNbt() == null) return result;
        CompoundTag tag = NBTConverter.toNative(base.getNbt());
        if (!tag.contains("hbm_bulk")) return result;
        // toImmutableState drops the old NBT, which is replaced by the snapshot remapped with the
        // same grid mapping.
        return (BlockStateHolder<?>) result.toImmutableState().toBaseBlock(NBTConverter.fromNative(BulkSnapshot.transform(tag, bulk)));
    }
}
