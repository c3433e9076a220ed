/*
 * Provides a consumable item that, when used on the server, offers its fixed charge to
 * HbmEnergyCellItem stacks in the player's main inventory. One item is used up if any charge was
 * taken, except in creative mode.
 */
package com.selnera;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class HbmFusionCoreItem extends Item {
	/**
	 * The total amount offered to cells on each use.
	 */
	private final int charge;

	public HbmFusionCoreItem(int charge) { this(charge, 1); }
	public HbmFusionCoreItem(int charge, int stackSize) {
		super(new Properties().stacksTo(stackSize));
		this.charge = charge;
	}

	public int charge() { return charge; }

	@Override public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		ItemStack core = player.getItemInHand(hand);
		// The client reports success immediately; only the server moves charge.
		if (level.isClientSide) return InteractionResultHolder.sidedSuccess(core, true);
		// Kept as a long to match the type that addCharge returns.
		long remaining = charge;
		// Cells are filled in inventory order until nothing remains; for example, a 2,500,000 core
		// whose first cell accepts 1,000,000 offers the next cell 1,500,000.
		for (ItemStack stack : player.getInventory().items) if (stack.getItem() instanceof HbmEnergyCellItem cell && remaining > 0L) {
			long transferred = cell.addCharge(stack, remaining);
			remaining -= transferred;
		}
		// Nothing is consumed when no cell took any charge; instabuild is the creative-mode flag.
		if (remaining < charge && !player.getAbilities().instabuild) core.shrink(1);
		return InteractionResultHolder.success(core);
	}
}
