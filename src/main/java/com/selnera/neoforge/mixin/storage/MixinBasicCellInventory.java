/*
 * After each insert or extract on a basic AE2 cell, passes the cell, its item stack, the key, the
 * amount actually moved and the action mode to AE2ItemContents.persistArmedChange. The moved
 * amount is then returned unchanged.
 */
package com.selnera.neoforge.mixin.storage;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.me.cells.BasicCellInventory;

import com.selnera.integration.ae2.AE2ItemContents;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Hands the result of every cell insert or extract to {@link AE2ItemContents}
 * together with the cell's item stack.
 */
@Mixin(value = BasicCellInventory.class, remap = false)
public abstract class MixinBasicCellInventory {
    @Shadow
    @Final
    private ItemStack i;

    /**
     * Runs for simulated calls too, and the mode is forwarded with them. moved is the original
     * result, which can be smaller than the requested amount, and the requested amount is not
     * passed on.
     */
    @ModifyReturnValue(method = {"insert", "extract"}, at = @At("RETURN"))
    private long hbm$publishArmedCellChange(long moved, AEKey key, long amount, Actionable mode, IActionSource source) {
        AE2ItemContents.persistArmedChange((BasicCellInventory) (Object) this, i, key, moved, mode);
        return moved;
    }
}
