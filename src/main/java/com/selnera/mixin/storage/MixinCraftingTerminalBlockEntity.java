/*
 * Both interface methods expose the same crafting grid from the shadowed getter: inventorySources
 * passes it to the sink, and visitStoredItems reports it to the visitor as owned.
 */
package com.selnera.mixin.storage;

import com.selnera.interfaces.StoredItems;
import com.selnera.inventory.TrackedStorage;
import com.tom.storagemod.block.entity.CraftingTerminalBlockEntity;

import java.util.function.Consumer;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/** Exposes the terminal's crafting grid as a tracked, owned inventory. */
@Mixin(value = CraftingTerminalBlockEntity.class, remap = false)
public abstract class MixinCraftingTerminalBlockEntity implements StoredItems, TrackedStorage {

	/**
	 * Shadow of the terminal's own getter; calls reach the real method.
	 */
	@Shadow
	public abstract CraftingContainer getCraftingInv();

	@Override
	public void inventorySources(final Consumer<Object> sink) {
		sink.accept(this.getCraftingInv());
	}

	@Override
	public void visitStoredItems(final Visitor visitor) {
		visitor.visitOwned((Container) this.getCraftingInv());
	}
}
