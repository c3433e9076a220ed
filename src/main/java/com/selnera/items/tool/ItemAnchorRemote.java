/*
 * Stores an anchor position on the stack and teleports its user back to it. Sneak-using on a block
 * writes the clicked position into ANCHOR_POSITION. Using without sneaking reads it and, if the
 * two blocks above the anchor are air, moves the player onto the anchor's top centre. Both paths
 * are split on the sneak key, so one click never both sets and travels. The tooltip shows the
 * stored anchor or says none is set.
 */
package com.selnera.items.tool;

import com.selnera.items.ModRadarUtilityItems;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * The anchor remote: sneak-use on a block sets it as the anchor; use takes its holder back onto
 * the anchor, as long as nothing blocks the spot above it.
 */
public class ItemAnchorRemote extends CompatItem {

	public ItemAnchorRemote(Item.Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		Player player = context.getPlayer();
		// A non-sneaking use on a block passes, leaving the plain use to compatUse.
		if (player == null || !player.isShiftKeyDown()) return InteractionResult.PASS;
		if (!context.getLevel().isClientSide()) {
			// immutable() stores a fixed copy in case the clicked position is a mutable one.
			ModRadarUtilityItems.ANCHOR_POSITION.set(context.getItemInHand(), context.getClickedPos().immutable());
			// true shows the text above the hotbar rather than in chat.
			player.displayClientMessage(Component.literal("Anchor set").withStyle(ChatFormatting.GREEN), true);
		}
		return InteractionResult.SUCCESS;
	}

	@Override
	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		BlockPos anchor = ModRadarUtilityItems.ANCHOR_POSITION.get(player.getItemInHand(hand)).orElse(null);
		// Sneaking never teleports, which keeps sneak free for setting the anchor.
		if (anchor == null || player.isShiftKeyDown()) return InteractionResult.PASS;
		// Two air blocks are needed above the anchor. The check runs on both sides, so client and
		// server agree on FAIL.
		if (!level.getBlockState(anchor.above()).isAir() || !level.getBlockState(anchor.above(2)).isAir()) return InteractionResult.FAIL;
		if (!level.isClientSide()) {
			// An anchor at 0,60,0 puts the player at 0.5,61,0.5.
			player.teleportTo(anchor.getX() + 0.5, anchor.getY() + 1, anchor.getZ() + 0.5);
			// Clears the fall distance built up before the teleport, so it is not counted on
			// landing.
			player.fallDistance = 0;
		}
		return InteractionResult.SUCCESS;
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
		ModRadarUtilityItems.ANCHOR_POSITION.get(stack).ifPresentOrElse(
				pos -> tooltip.add(Component.literal("Anchor: " + pos.toShortString()).withStyle(ChatFormatting.YELLOW)),
				() -> tooltip.add(Component.literal("No anchor set").withStyle(ChatFormatting.RED)));
	}
}
