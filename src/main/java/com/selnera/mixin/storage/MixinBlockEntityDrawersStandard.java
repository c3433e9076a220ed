/*
 * Makes standard drawer block entities tracked storage by sending their inventory sources to a
 * sink in a fixed order: each drawer of the group by index, then the upgrade data last.
 */
package com.selnera.mixin.storage;

import com.selnera.inventory.TrackedStorage;
import com.jaquadro.minecraft.storagedrawers.api.storage.IDrawerGroup;
import com.jaquadro.minecraft.storagedrawers.block.tile.BlockEntityDrawersStandard;

import java.util.function.Consumer;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(value = BlockEntityDrawersStandard.class, remap = false)
public abstract class MixinBlockEntityDrawersStandard implements TrackedStorage {

	@Override
	public void inventorySources(final Consumer<Object> sink) {
		final BlockEntityDrawersStandard self = (BlockEntityDrawersStandard) (Object) this;
		final IDrawerGroup drawers = self.getGroup();
		// The drawer count is read once, before the loop starts.
		for (int slot = 0, slots = drawers.getDrawerCount(); slot < slots; slot += 1) sink.accept(drawers.getDrawer(slot));
		sink.accept(self.upgrades());
	}
}
