/*
 * On the server, use spawns a meteor at the world's maximum height. It is scattered around the
 * player's x and z by a normal spread with a deviation of 10 blocks. The meteor falls at 2.5
 * blocks per tick with a small random sideways drift, and the remote then loses one point of
 * durability.
 */
package com.selnera.items.tool;

import com.selnera.entity.ModNtmEntities;
import com.selnera.entity.projectile.EntityMeteor;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.Durability;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * The meteor remote calls a meteor down on its user's position; it has three uses.
 */
public class ItemMeteorRemote extends CompatItem {

	public ItemMeteorRemote(Item.Properties properties) {
		super(properties);
	}

	@Override
	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		if (!level.isClientSide()) {
			EntityMeteor meteor = ModNtmEntities.METEOR.get().create(level, EntitySpawnReason.TRIGGERED);
			// If the entity type creates nothing, the use fails and no durability is taken.
			if (meteor == null) return InteractionResult.FAIL;
			meteor.setPos(player.getX() + level.getRandom().nextGaussian() * 10, level.getMaxY(), player.getZ() + level.getRandom().nextGaussian() * 10);
			meteor.setDeltaMovement(level.getRandom().nextGaussian() * 0.5, -2.5, level.getRandom().nextGaussian() * 0.5);
			level.addFreshEntity(meteor);
			// The slot follows the hand that was used, so the damage goes to the stack that made
			// the call.
			Durability.hurt(player.getItemInHand(hand), 1, player, hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
		}
		return InteractionResult.SUCCESS;
	}
}
