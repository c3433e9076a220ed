/*
 * Used on a block on the server, it looks up the power graph node keyed by the clicked position's
 * packed long and reports the node count of that node's network. A second line gives the number of
 * remote wire links when the node has any.
 */
package com.selnera.items.tool;

import com.selnera.api.energymk2.PowerGraph;
import com.selnera.uninos.graph.GraphNode;

import dev.golem.core.world.CompatItem;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

/**
 * The network analysis tool: used on a cable or a machine of a power network, it tells how large
 * the network is.
 */
public class ItemPowerNetTool extends CompatItem {

	public ItemPowerNetTool(Item.Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		Player player = context.getPlayer();
		// The client, or a use with no player, returns SUCCESS without looking anything up.
		if (!(context.getLevel() instanceof ServerLevel level) || player == null) return InteractionResult.SUCCESS;
		GraphNode<?> node = PowerGraph.get(level).getNode(context.getClickedPos().asLong());
		// A missing node and a node with no network are both reported as not networked, and the
		// use returns FAIL.
		if (node == null || node.net == null) {
			player.displayClientMessage(Component.literal("Not part of a power network").withStyle(ChatFormatting.RED), false);
			return InteractionResult.FAIL;
		}
		player.displayClientMessage(Component.literal("Network size: " + node.net.nodeCount() + " nodes").withStyle(ChatFormatting.YELLOW), false);
		// The wire link line appears only for nodes that have remote links.
		if (node.hasRemoteLinks()) player.displayClientMessage(Component.literal("Wire links: " + node.remoteLinks.size()).withStyle(ChatFormatting.YELLOW), false);
		return InteractionResult.SUCCESS;
	}
}
