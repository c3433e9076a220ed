package com.selnera.items.tool;

import com.selnera.handler.radiation.ChunkRadiationManager;

import dev.golem.core.world.CompatItem;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * The dosimeter reads the radiation where its user stands, but only up to {@link #MAX} RAD/s;
 * anything above reads as off the scale.
 */
public class ItemDosimeter extends CompatItem {

	public static final double MAX = 3.6;

	public ItemDosimeter(Item.Properties properties) {
		super(properties);
	}

	@Override
	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		if (!level.isClientSide()) {
			double rad = ChunkRadiationManager.proxy.getRadiation(level, player.blockPosition());
			String reading = rad > MAX ? ">" + MAX : String.valueOf((int) (rad * 100) / 100D);
			player.displayClientMessage(Component.literal("Dosimeter: " + reading + " RAD/s").withStyle(ChatFormatting.YELLOW), true);
		}
		return InteractionResult.SUCCESS;
	}
}
