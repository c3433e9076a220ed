/*
 * When WorldEdit reads a full block from the world, replaces its NBT with a BulkSnapshot capture
 * for any block that BulkAction owns. Copies made by WorldEdit therefore carry that captured data.
 */
package com.selnera.mixin.compat.bulk;

import com.selnera.world.bulk.BulkAction;
import com.selnera.world.bulk.BulkSnapshot;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.sk89q.worldedit.coremc.internal.CoreMcWorld;
import com.sk89q.worldedit.coremc.internal.NBTConverter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.block.BaseBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = CoreMcWorld.class, remap = false)
public abstract class MixinCoreMcWorld {
    private ServerLevel hbm$world() {
        return ((CoreMcWorld) (Object) this).getWorld();
    }

    @ModifyReturnValue(method = "getFullBlock", at = @At("RETURN"))
    private BaseBlock hbm$capture(BaseBlock original, BlockVector3 position) {
        BlockPos pos = new BlockPos(position.x(), position.y(), position.z());
        // Blocks that BulkAction does not own keep WorldEdit's result as it was.
        if (!BulkAction.owns(hbm$world().getBlockState(pos))) return original;
        CompoundTag data = BulkSnapshot.capture(hbm$world(), pos);
        // A null capture leaves the original block, including any NBT WorldEdit read, in place.
        if (data == null) return original;
        // The captured data replaces the original NBT entirely instead of merging with it.
        return original.toImmutableState().toBaseBlock(NBTConverter.fromNative(data));
    }
}
