package com.selnera.items.tool;

import dev.golem.core.world.CompatItem;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * The oil detector: used, it searches the ground under its user, 5 blocks to each side and down
 * to the bottom of the world, and says whether oil lies directly below or only nearby.
 */
public class ItemOilDetector extends CompatItem {

	public ItemOilDetector(Item.Properties properties) {
		super(properties);
	}

	private static boolean isOil(Level level, BlockPos pos) {
		return BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock()).getPath().startsWith("ore_oil");
	}

	@Override
	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		if (level.isClientSide()) return InteractionResult.SUCCESS;
		BlockPos feet = player.blockPosition();
		boolean below = false;
		boolean near = false;
		for (int y = feet.getY(); y > level.getMinY(); y--) {
			if (isOil(level, new BlockPos(feet.getX(), y, feet.getZ()))) below = true;
			for (int x = -5; x <= 5 && !near; x += 5) {
				for (int z = -5; z <= 5 && !near; z += 5) near = isOil(level, new BlockPos(feet.getX() + x, y, feet.getZ() + z));
			}
		}
		String text = below ? "Oil deposit directly below!" : near ? "Oil deposit nearby." : "No oil detected.";
		player.displayClientMessage(Component.literal(text).withStyle(below ? ChatFormatting.DARK_GREEN : near ? ChatFormatting.GOLD : ChatFormatting.RED), true);
		return InteractionResult.SUCCESS;
	}
}
