/*
 * Keeps an AE2 crafting CPU cluster reported as busy while the inventory list of its crafting
 * logic is non-empty, even when AE2 itself reports it idle. It also names the cluster's core block
 * entity as the anchor for that inventory. When done returns, a storage layout change is reported
 * on that core.
 */
package com.selnera.neoforge.mixin.storage;

import appeng.blockentity.crafting.CraftingBlockEntity;
import appeng.crafting.execution.CraftingCpuLogic;
import appeng.me.cluster.implementations.CraftingCPUCluster;

import com.selnera.inventory.InventoryChanges;
import com.selnera.neoforge.inventory.AE2CpuAnchor;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Reports a CPU as busy while its crafting inventory still holds materials,
 * and anchors that inventory to the cluster's core block entity.
 */
@Mixin(value = CraftingCPUCluster.class, remap = false)
public abstract class MixinCraftingCPUCluster implements AE2CpuAnchor {
    @Shadow @Final public CraftingCpuLogic craftingLogic;
    /**
     * A shadow stub. Its body never runs, because Mixin binds calls to the target's own getCore.
     */
    @Shadow private CraftingBlockEntity getCore() { throw new AssertionError(); }

    @ModifyReturnValue(method = "isBusy", at = @At("RETURN"))
    private boolean hbm$pendingReturns(boolean busy) {
        // For example, if AE2 returns false while two leftover entries remain in the list, the
        // result is true. Only an empty list leaves AE2's answer as it is.
        return busy || !craftingLogic.getInventory().list.isEmpty();
    }

    /**
     * Returns the same core block entity that the done hook reports layout changes on.
     */
    @Override public BlockEntity craftingInventoryAnchor() {
        return getCore();
    }

    @Inject(method = "done", at = @At("RETURN"))
    private void hbm$formedAnchor(CallbackInfo ci) {
        InventoryChanges.storageLayoutChanged(getCore());
    }
}
