/*
 * When a block placed from command input carries an "hbm_bulk" tag during an active bulk action,
 * hands that tag to BulkAction.imported and reports the placement as successful.
 */
package com.selnera.mixin.compat.bulk;

import com.selnera.world.bulk.BulkAction;

import net.minecraft.commands.arguments.blocks.BlockInput;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlockInput.class)
public abstract class MixinBlockInput {
    @Shadow
    @Final
    private CompoundTag tag;

    @Inject(method = "place", at = @At("RETURN"), cancellable = true)
    private void hbm$data(ServerLevel level, BlockPos position, int flags, CallbackInfoReturnable<Boolean> callback) {
        // Outside a bulk action, or with no "hbm_bulk" data, the vanilla result is kept untouched.
        if (!BulkAction.active() || tag == null || !tag.contains("hbm_bulk")) return;
        // This runs after placement, so the state now in the world is recorded as both the old and
        // the new state.
        BulkAction.record(level, position, level.getBlockState(position), level.getBlockState(position));
        BulkAction.imported(level, position, tag);
        // Forces true so the caller counts the block even if vanilla place reported no change.
        callback.setReturnValue(true);
    }
}
