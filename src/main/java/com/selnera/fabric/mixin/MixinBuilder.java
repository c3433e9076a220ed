/*
 * Adds a random-slot flag to the loot table builder and copies it onto the LootTable that build
 * returns, so a flag set on the builder carries into the finished table.
 */
package com.selnera.fabric.mixin;

import com.selnera.world.loot.RandomSlotLoot;

import net.minecraft.world.level.storage.loot.LootTable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LootTable.Builder.class)
public abstract class MixinBuilder implements RandomSlotLoot {
	/**
	 * Defaults to false, so a builder whose setter is never called yields a table without random
	 * slots.
	 */
	@Unique private boolean hbm$randomSlots;

	@Override
	public boolean hbm$randomSlots() {
		return this.hbm$randomSlots;
	}

	@Override
	public void hbm$randomSlots(boolean value) {
		this.hbm$randomSlots = value;
	}

	/**
	 * Runs at RETURN, so it copies the flag as it stands when build finishes. The cast assumes the
	 * built table also implements RandomSlotLoot.
	 */
	@Inject(method = "build", at = @At("RETURN"))
	private void hbm$preserveContainerFilling(CallbackInfoReturnable<LootTable> callback) {
		((RandomSlotLoot) callback.getReturnValue()).hbm$randomSlots(this.hbm$randomSlots);
	}
}
