package com.selnera.items.tool;

import dev.golem.core.world.CompatItem;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A matchstick: struck against a block it lights a fire on that face and is used up.
 */
public class ItemMatch extends CompatItem {

	public ItemMatch(Item.Properties properties) {
		super(properties);
	}

	/** The fire this lighter makes. */
	protected BlockState fire() {
		return Blocks.FIRE.defaultBlockState();
	}

	/** What lighting a fire costs the lighter: one match. */
	protected void consume(UseOnContext context) {
		if (context.getPlayer() == null || !context.getPlayer().isCreative()) context.getItemInHand().shrink(1);
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		Level level = context.getLevel();
		BlockPos target = context.getClickedPos().relative(context.getClickedFace());
		if (!level.getBlockState(target).isAir()) return InteractionResult.FAIL;
		if (!level.isClientSide()) {
			level.playSound(null, target, SoundEvents.FIRECHARGE_USE, SoundSource.BLOCKS, 1.0F, level.getRandom().nextFloat() * 0.4F + 0.8F);
			level.setBlock(target, fire(), Block.UPDATE_ALL);
			consume(context);
		}
		return InteractionResult.SUCCESS;
	}
}
