/*
 * Once a drawer block entity finishes applying an attribute change, announces a storage layout
 * change for that block entity through InventoryChanges.
 */
package com.selnera.mixin.storage;

import com.selnera.inventory.InventoryChanges;
import com.selnera.inventory.TrackedStorage;
import com.jaquadro.minecraft.storagedrawers.block.tile.BlockEntityDrawers;

import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = BlockEntityDrawers.class, remap = false)
public abstract class MixinBlockEntityDrawers {

	/** An attribute change can change slot ownership, so publish a layout change. */
	@Inject(method = "onAttributeChanged", at = @At("RETURN"))
	private void hbm$changedSlotOwnership(final CallbackInfo callback) {
		// Only targets that also implement TrackedStorage, such as the standard drawers, publish;
		// all others return without effect.
		if (!(this instanceof TrackedStorage)) return;
		InventoryChanges.storageLayoutChanged((BlockEntity) (Object) this);
	}
}
