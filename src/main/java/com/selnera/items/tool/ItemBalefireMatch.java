package com.selnera.items.tool;

import com.selnera.blocks.ModBlocks;

import dev.golem.core.world.Durability;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Balefire and steel: lights balefire instead of fire, and wears a point per strike rather than
 * being used up.
 */
public class ItemBalefireMatch extends ItemMatch {

	public ItemBalefireMatch(Item.Properties properties) {
		super(properties);
	}

	@Override
	protected BlockState fire() {
		return ModBlocks.BALEFIRE.get().defaultBlockState();
	}

	@Override
	protected void consume(UseOnContext context) {
		if (context.getPlayer() != null) Durability.hurt(context.getItemInHand(), 1, context.getPlayer(),
				context.getHand() == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
	}
}
