/*
 * Repairs a gun held in the other hand. Wear is read per config index up to the gun's config
 * count. If any index has wear above 0, the server sets every index to 0, plays the kit's sound,
 * and damages the kit by 1. A gun with no wear returns PASS and the kit is not used.
 */
package com.selnera.items.tool;

import com.selnera.items.weapon.sedna.ItemGunBaseNT;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.Durability;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A gun repair kit: used with a worn gun in the other hand, it takes all the wear off the gun and
 * loses a use.
 */
public class ItemRepairKit extends CompatItem {

	/**
	 * The sound is held as a supplier and is resolved only when the repair plays it.
	 */
	private final Supplier<SoundEvent> sound;

	public ItemRepairKit(Item.Properties properties, Supplier<SoundEvent> sound) {
		super(properties);
		this.sound = sound;
	}

	@Override
	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		// The gun is looked for in whichever hand is not holding the kit.
		InteractionHand other = hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
		ItemStack gunStack = player.getItemInHand(other);
		if (!(gunStack.getItem() instanceof ItemGunBaseNT gun)) return InteractionResult.PASS;
		boolean worn = false;
		// Any single worn config is enough. A gun reporting zero configs never counts as worn, so
		// the use returns PASS.
		for (int i = 0; i < gun.getConfigCount(); i++) worn |= ItemGunBaseNT.getWear(gunStack, i) > 0;
		if (!worn) return InteractionResult.PASS;
		if (!level.isClientSide()) {
			for (int i = 0; i < gun.getConfigCount(); i++) ItemGunBaseNT.setWear(gunStack, i, 0F);
			level.playSound(null, player.getX(), player.getY(), player.getZ(), sound.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
			// Damages the kit by 1 in the equipment slot of the hand that holds it.
			Durability.hurt(player.getItemInHand(hand), 1, player, hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
		}
		return InteractionResult.SUCCESS;
	}
}
