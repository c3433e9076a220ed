package com.selnera.api.block;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * A block that reacts to being worked with one of the mod's tools.
 */
public interface IToolable {

	/**
	 * A tool was used on the block.
	 *
	 * @return whether the block handled it.
	 */
	boolean onScrew(Level level, Player player, BlockPos pos, Direction side, Vec3 hit, InteractionHand hand, ToolType tool);

	/** The kinds of tools; each knows the items that count as it. */
	enum ToolType {
		SCREWDRIVER, HAND_DRILL, DEFUSER, WRENCH, TORCH, BOLT;

		public static final ToolType[] VALUES = values();

		private final List<Supplier<? extends Item>> items = new ArrayList<>();

		/** Makes {@code item} count as this tool. */
		public void register(Supplier<? extends Item> item) {
			items.add(item);
		}

		/** The tool kind of the stack's item, or null when it is none. */
		public static @Nullable ToolType getType(ItemStack stack) {
			if (stack.isEmpty()) return null;
			for (ToolType type : VALUES) {
				for (Supplier<? extends Item> item : type.items) {
					if (stack.getItem() == item.get()) return type;
				}
			}
			return null;
		}
	}
}
