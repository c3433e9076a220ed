/*
 * Routes WorldEdit's native writes through BulkAction. A tile-entity update whose tag holds
 * "hbm_bulk" is imported by BulkAction instead of applied, and each neighbor update records its
 * position before running.
 */
package com.selnera.mixin.compat.bulk;

import com.selnera.world.bulk.BulkAction;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.sk89q.worldedit.coremc.internal.CoreMcWorldNativeAccess;
import com.sk89q.worldedit.coremc.internal.NBTConverter;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

import org.enginehub.linbus.tree.LinCompoundTag;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(value = CoreMcWorldNativeAccess.class, remap = false)
public abstract class MixinCoreMcWorldNativeAccess {
    /**
     * A mixin shadow: the body is never run, because calls are bound to the target's own getWorld.
     */
    @Shadow
    private ServerLevel getWorld() {
        throw new AssertionError();
    }

    @WrapMethod(method = "updateTileEntity")
    private boolean hbm$restore(BlockPos position, LinCompoundTag linTag, Operation<Boolean> original) {
        CompoundTag tag = NBTConverter.toNative(linTag);
        // Tags without "hbm_bulk" go to WorldEdit's normal update unchanged.
        if (!tag.contains("hbm_bulk")) return original.call(position, linTag);
        // A bulk scope is opened for this import alone and closed by try-with-resources, even if
        // the import throws.
        try (BulkAction action = BulkAction.begin()) {
            BulkAction.record(getWorld(), position, getWorld().getBlockState(position), getWorld().getBlockState(position));
            BulkAction.imported(getWorld(), position, tag);
            // Returning true tells WorldEdit the tile entity was handled, though the original
            // update never ran.
            return true;
        }
    }

    @WrapMethod(method = "updateNeighbors")
    private void hbm$recordNotification(BlockPos position, BlockState oldState, BlockState newState, int updateLimit, Operation<Void> original) {
        // Records the state currently in the world rather than the caller's old state.
        BulkAction.record(getWorld(), position, getWorld().getBlockState(position), newState);
        // The record is made before the original call, so neighbor updates run only after the
        // position is logged.
        original.call(position, oldState, newState, updateLimit);
    }
}
