/*
 * Wires two pylons together. The stack's WIRE_START holds the first pylon's position between uses.
 * A later use on another pylon that the first one reaches adds a remote link to the level's power
 * graph and clears the start. Sneaking clears the start. Only the server reads block entities or
 * changes the graph.
 */
package com.selnera.items.tool;

import com.selnera.api.energymk2.PowerGraph;
import com.selnera.blockentity.network.PylonBaseBlockEntity;
import com.selnera.blocks.ModEnergyNetContent;

import dev.golem.core.world.CompatItem;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;

/**
 * Wire spool: the first pylon used remembers the start, the second one in reach is wired to it.
 * Sneak-use drops the remembered start.
 */
public class ItemWiring extends CompatItem {

	public ItemWiring(Item.Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		Player player = context.getPlayer();
		ItemStack stack = context.getItemInHand();
		// Uses with no player pass, so nothing is stored or wired.
		if (player == null) return InteractionResult.PASS;
		// Sneak-clearing runs on both sides, before the server check.
		if (player.isShiftKeyDown()) {
			ModEnergyNetContent.WIRE_START.remove(stack);
			return InteractionResult.SUCCESS;
		}
		// The client stops here but reports success.
		if (!(context.getLevel() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
		if (!(level.getBlockEntity(context.getClickedPos()) instanceof PylonBaseBlockEntity pylon)) return InteractionResult.PASS;
		BlockPos start = ModEnergyNetContent.WIRE_START.get(stack).orElse(null);
		// With no start, or on the same pylon again, the start is set to this pylon. Clicking
		// pylon A twice just keeps A as the start.
		if (start == null || start.equals(pylon.getBlockPos())) {
			ModEnergyNetContent.WIRE_START.set(stack, pylon.getBlockPos());
			player.displayClientMessage(Component.literal("Wire start set").withStyle(ChatFormatting.GREEN), true);
			return InteractionResult.SUCCESS;
		}
		// Fails if the start no longer holds a pylon or reaches is false. In that case the start
		// stays on the stack.
		if (!(level.getBlockEntity(start) instanceof PylonBaseBlockEntity first) || !first.reaches(pylon)) {
			player.displayClientMessage(Component.literal("Wire error").withStyle(ChatFormatting.RED), true);
			return InteractionResult.FAIL;
		}
		// Both positions are packed with asLong. After the link is added, both ends refresh their
		// links and the start is cleared, so the next use begins a new wire.
		PowerGraph.TYPE.get(level).addRemoteLink(start.asLong(), pylon.getBlockPos().asLong());
		first.refreshLinks(level);
		pylon.refreshLinks(level);
		ModEnergyNetContent.WIRE_START.remove(stack);
		level.playSound(null, pylon.getBlockPos(), SoundEvents.UI_BUTTON_CLICK.value(), SoundSource.PLAYERS, 1.0F, 1.0F);
		player.displayClientMessage(Component.literal("Wire end").withStyle(ChatFormatting.GREEN), true);
		return InteractionResult.SUCCESS;
	}
}
