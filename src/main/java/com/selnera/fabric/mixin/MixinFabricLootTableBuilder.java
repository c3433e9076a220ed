/*
 * When Fabric's loot API copies an existing table into a new builder, the random-slot flag is
 * copied across too, so tables rebuilt through that API keep the setting.
 */
package com.selnera.fabric.mixin;

import com.selnera.world.loot.RandomSlotLoot;

import net.fabricmc.fabric.api.loot.v3.FabricLootTableBuilder;
import net.minecraft.world.level.storage.loot.LootTable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = FabricLootTableBuilder.class, remap = false)
public interface MixinFabricLootTableBuilder {

	/**
	 * Casts both the source table and the returned builder to RandomSlotLoot, so both types must
	 * carry the mixed-in interface.
	 */
	@Inject(method = "copyOf", at = @At("RETURN"))
	private static void hbm$copyContainerFilling(LootTable table, CallbackInfoReturnable<LootTable.Builder> callback) {
		((RandomSlotLoot) callback.getReturnValue()).hbm$randomSlots(((RandomSlotLoot) table).hbm$randomSlots());
	}
}
