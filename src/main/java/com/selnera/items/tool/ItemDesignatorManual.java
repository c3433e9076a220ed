package com.selnera.items.tool;

import java.util.function.Consumer;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * A designator whose target is typed in: its screen sets, adds to or copies the player's
 * position into the target's X and Z, stored as the plain designator stores them.
 */
public class ItemDesignatorManual extends ItemDesignator {

	private static Consumer<ItemStack> screenOpener = stack -> { };

	public ItemDesignatorManual(Item.Properties properties) {
		super(properties);
	}

	public static void setClientScreenOpener(Consumer<ItemStack> opener) {
		screenOpener = opener;
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		return InteractionResult.PASS;
	}

	@Override
	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		if (level.isClientSide()) screenOpener.accept(player.getItemInHand(hand));
		return InteractionResult.SUCCESS;
	}

	/**
	 * Changes one axis of the packed target: operator 0 sets it to {@code value}, 1 adds
	 * {@code value}, 2 sets it to the player's position; reference 0 is X, 1 is Z. The target is
	 * packed into one long, X in the high half.
	 */
	public static long apply(long store, int operator, int value, int reference, double playerX, double playerZ) {
		int x = (int) (store >> 32);
		int z = (int) store;
		int current = reference == 0 ? x : z;
		int next = switch (operator) {
			case 0 -> value;
			case 1 -> current + value;
			default -> (int) Math.floor(reference == 0 ? playerX : playerZ);
		};
		if (reference == 0) x = next;
		else z = next;
		return ((long) x << 32) | (z & 0xFFFFFFFFL);
	}
}
