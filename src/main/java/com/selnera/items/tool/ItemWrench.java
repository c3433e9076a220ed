package com.selnera.items.tool;

import com.selnera.blocks.ModEnergyNetContent;
import com.selnera.tileentity.network.TileEntityFluidPipeAnchor;

import dev.golem.core.world.CompatSwordItem;
import dev.golem.core.world.ToolTier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.Vec3;

/**
 * Wrench: a blunt weapon that also connects fluid pipe anchors. The first anchor used is
 * remembered; the second, within {@link #RANGE} blocks on the same pipe network kind, is linked to
 * it. Sneak-use forgets the start.
 */
public class ItemWrench extends CompatSwordItem {

	public static final double RANGE = 10;

	public ItemWrench(Item.Properties properties, ToolTier tier) {
		super(properties, tier.uses(), tier.attackDamageBonus() + 3F, -2.4F, tier.repairs() == null ? null : tier.repairs().get());
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		Player player = context.getPlayer();
		ItemStack stack = context.getItemInHand();
		if (player == null) return InteractionResult.PASS;
		if (player.isShiftKeyDown()) {
			ModEnergyNetContent.WIRE_START.remove(stack);
			return InteractionResult.SUCCESS;
		}
		if (!(context.getLevel() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
		BlockPos pos = context.getClickedPos();
		if (!(level.getBlockEntity(pos) instanceof TileEntityFluidPipeAnchor anchor)) return InteractionResult.PASS;
		BlockPos start = ModEnergyNetContent.WIRE_START.get(stack).orElse(null);
		if (start == null || start.equals(pos)) {
			ModEnergyNetContent.WIRE_START.set(stack, pos);
			return InteractionResult.SUCCESS;
		}
		if (!(level.getBlockEntity(start) instanceof TileEntityFluidPipeAnchor first) || first.canConnect(anchor) != 0
				|| Vec3.atCenterOf(start).distanceTo(Vec3.atCenterOf(pos)) > RANGE) {
			player.displayClientMessage(Component.literal("Cannot connect").withStyle(ChatFormatting.RED), true);
			return InteractionResult.FAIL;
		}
		// Both anchors keep the peer, so the link is made again when either loads.
		if (!first.getConnected().contains(pos)) {
			first.getConnected().add(pos);
			anchor.getConnected().add(start);
			first.setChanged();
			anchor.setChanged();
		}
		first.linkNode(pos);
		ModEnergyNetContent.WIRE_START.remove(stack);
		return InteractionResult.SUCCESS;
	}
}
