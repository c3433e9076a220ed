/*
 * Counts, on the server, every block whose registry path contains "ore" in the 16 by 16 chunk
 * column from the world's bottom up to just below the user. It then sends one yellow chat line per
 * block id with its count, in alphabetical order, or a red line when none turn up.
 */
package com.selnera.items.tool;

import dev.golem.core.world.CompatItem;

import java.util.Map;
import java.util.TreeMap;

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
 * The survey scanner: used, it counts the ores in the chunk-sized column under its user and lists
 * them.
 */
public class ItemSurveyScanner extends CompatItem {

	public ItemSurveyScanner(Item.Properties properties) {
		super(properties);
	}

	@Override
	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		if (level.isClientSide()) return InteractionResult.SUCCESS;
		// TreeMap keeps the block ids sorted for the listing.
		Map<String, Integer> ores = new TreeMap<>();
		// Clearing the low four bits rounds down to the chunk corner, negatives included: x 37
		// gives 32, x -5 gives -16.
		int x0 = player.getBlockX() & ~15;
		int z0 = player.getBlockZ() & ~15;
		for (int x = x0; x < x0 + 16; x++) {
			for (int z = z0; z < z0 + 16; z++) {
				for (int y = level.getMinY(); y < player.getBlockY(); y++) {
					String path = BuiltInRegistries.BLOCK.getKey(level.getBlockState(new BlockPos(x, y, z)).getBlock()).getPath();
					if (path.contains("ore")) ores.merge(path, 1, Integer::sum);
				}
			}
		}
		if (ores.isEmpty()) player.displayClientMessage(Component.literal("No ores found").withStyle(ChatFormatting.RED), false);
		ores.forEach((ore, count) -> player.displayClientMessage(Component.literal(ore + ": " + count).withStyle(ChatFormatting.YELLOW), false));
		return InteractionResult.SUCCESS;
	}
}
