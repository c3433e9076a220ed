/*
 * Both interface methods expose the same inventory from the cabinet's shadowed getter:
 * inventorySources passes it to the sink, and visitStoredItems reports it to the visitor as owned.
 */
package com.selnera.mixin.storage;

import com.selnera.interfaces.StoredItems;
import com.selnera.inventory.TrackedStorage;
import com.tom.storagemod.block.entity.FilingCabinetBlockEntity;

import java.util.function.Consumer;

import net.minecraft.world.Container;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/** Exposes the cabinet's inventory as a tracked, owned inventory. */
@Mixin(value = FilingCabinetBlockEntity.class, remap = false)
public abstract class MixinFilingCabinetBlockEntity implements StoredItems, TrackedStorage {

	/**
	 * Shadow of the cabinet's own getter; calls reach the real method.
	 */
	@Shadow
	public abstract Container getInv();

	@Override
	public void inventorySources(final Consumer<Object> sink) {
		sink.accept(this.getInv());
	}

	@Override
	public void visitStoredItems(final Visitor visitor) {
		visitor.visitOwned(this.getInv());
	}
}
