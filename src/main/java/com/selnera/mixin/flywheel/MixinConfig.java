package com.selnera.mixin.flywheel;

import com.selnera.client.VanishedEntities;
import com.selnera.client.render.ArmorHeadRenderer;
import com.selnera.handler.ArmorModHandler;

import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.Equippable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Hands vanished entities and entities with non-plain armour to vanilla rendering. */
@Mixin(targets = "dev.engine_room.vanillin.visuals.LivingEntityVisual$Config", remap = false)
public class MixinConfig {

	/**
	 * Both injectors target the head of vanillaHandles; either one setting true hands the entity
	 * to vanilla, and neither ever sets false, so the target's own result stands otherwise.
	 */
	@Inject(method = "vanillaHandles", at = @At("HEAD"), cancellable = true)
	private void hbm$vanished(LivingEntity entity, CallbackInfoReturnable<Boolean> cir) {
		// Only a vanished entity is forced to vanilla here; others fall through to the armour
		// check and then the original method.
		if (VanishedEntities.isVanished(entity)) cir.setReturnValue(true);
	}

	/**
	 * Instanced fast path renders only the plain armour sheet. Yield to vanilla when a rendered slot
	 * shows anything else: no matching sheet, a custom head model, or armour mods.
	 */
	@Inject(method = "vanillaHandles", at = @At("HEAD"), cancellable = true)
	private void hbm$armorLayerOnly(LivingEntity entity, CallbackInfoReturnable<Boolean> cir) {
		for (EquipmentSlot slot : EquipmentSlot.VALUES) {
			// Only the four humanoid armour slots matter; hand and body slots never force vanilla
			// here.
			if (slot.getType() != EquipmentSlot.Type.HUMANOID_ARMOR) continue;
			ItemStack stack = entity.getItemBySlot(slot);
			// Slots the armour layer would not draw cannot show anything the fast path misses.
			if (!HumanoidArmorLayer.shouldRender(stack, slot)) continue;
			Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
			// A sheet exists only when the equippable names an asset and is worn in its own slot;
			// armour in a foreign slot counts as no sheet.
			boolean sheet = equippable != null && equippable.assetId().isPresent() && equippable.slot() == slot;
			if (sheet && (slot != EquipmentSlot.HEAD || !ArmorHeadRenderer.draws(stack))
					&& !ArmorModHandler.hasMods(stack)) continue;
			// One non-plain slot is enough, so the scan stops at the first.
			cir.setReturnValue(true);
			return;
		}
	}
}
