package com.selnera.neoforge.mixin.storage;

import appeng.crafting.execution.CraftingCpuLogic;
import appeng.crafting.inv.ListCraftingInventory;

import com.selnera.neoforge.inventory.AE2CraftingSlotSource;

import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/** Exposes the materials a running crafting CPU holds; its anchor block entity owns them. */
@Mixin(value = CraftingCpuLogic.class, remap = false, priority = 500)
public abstract class MixinCraftingCpuLogic implements AE2CraftingSlotSource {
    @Shadow @Final private ListCraftingInventory inventory;

    @Override public @Nullable ListCraftingInventory craftingInventory() {
        return inventory;
    }

    /** The materials are live in the CPU, so they are resident while an owner holds them. */
    @Override public boolean craftingInventoryResident() {
        return inventoryOwner() != null;
    }

    /** The CPU saves through its anchor block, which is marked changed. */
    @Override public void publishCraftingInventory() {
        if (inventoryOwner() instanceof BlockEntity owner) owner.setChanged();
    }
}
