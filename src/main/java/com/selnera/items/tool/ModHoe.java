/*
 * Tills grass or dirt that has air above it into farmland. till checks the block and, on the
 * server, places the farmland. useOn refuses the bottom face, plays a sound and, on the server,
 * wears a damageable stack by one.
 */
package com.selnera.items.tool;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.Durability;
import dev.golem.core.world.ToolTier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * A hoe of a tool material: used on grass or dirt with air above, it tills it into farmland.
 */
public class ModHoe extends CompatItem {

	protected final ToolTier tier;

	public ModHoe(Item.Properties properties, ToolTier tier) {
		// A tier with positive uses gives the stack that much durability. Otherwise the item only
		// gets a stack size of 1, and the isDamageableItem check below then skips wear.
		super(tier.uses() > 0 ? properties.durability(tier.uses()) : properties.stacksTo(1));
		this.tier = tier;
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		// Clicking the underside is refused before till runs, so the block stays unchanged.
		if (context.getClickedFace() == Direction.DOWN || !till(context.getLevel(), context.getClickedPos())) return InteractionResult.PASS;
		Level level = context.getLevel();
		// The player is passed as the sound's source. The server plays it to other players, and
		// the user's client plays it locally.
		level.playSound(context.getPlayer(), context.getClickedPos(), SoundEvents.STONE_STEP, SoundSource.BLOCKS, 1.0F, 1.0F);
		if (!level.isClientSide() && context.getPlayer() != null) {
			ItemStack stack = context.getItemInHand();
			if (stack.isDamageableItem()) Durability.hurt(stack, 1, context.getPlayer(), context.getHand() == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
		}
		return InteractionResult.SUCCESS;
	}

	/** Turns grass or dirt with air above into farmland; whether it did. */
	protected static boolean till(Level level, BlockPos pos) {
		Block block = level.getBlockState(pos).getBlock();
		if ((block != Blocks.GRASS_BLOCK && block != Blocks.DIRT) || !level.getBlockState(pos.above()).isAir()) return false;
		// till returns true on the client too, so both sides report success, but only the server
		// places the block.
		if (!level.isClientSide()) level.setBlock(pos, Blocks.FARMLAND.defaultBlockState(), Block.UPDATE_ALL);
		return true;
	}
}
