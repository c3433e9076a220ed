/*
 * The cage material is one carried item stored on the placer stack under the "rebar" key through
 * ItemStacks. InventoryRebar exposes it as a one-slot container and writes each change back to the
 * stack. A sneak-use in the air opens ContainerRebar on the server. A plain use on a block places
 * the rebar block in the air space next to the clicked face. Outside creative this takes one item
 * matching the material from the player's inventory.
 */
package com.selnera.items.tool;

import com.selnera.blocks.ModDungeonBlocks;
import com.selnera.inventory.ModDungeonMenus;
import com.selnera.inventory.container.ContainerRebar;

import dev.golem.core.gui.Menus;
import dev.golem.core.world.CompatItem;
import dev.golem.core.world.ItemStacks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * Places rebar cages for concrete: sneak-use opens a screen that picks the item the cages are
 * made from; use on a block puts a cage onto the face, using one of that item from the inventory.
 */
public class ItemRebarPlacer extends CompatItem {

	/**
	 * The key under which the placer stores its material through ItemStacks.
	 */
	private static final String KEY = "rebar";

	public ItemRebarPlacer(Item.Properties properties) {
		super(properties);
	}

	/** The one-slot inventory of the placer: the item the cages are made from. */
	public static class InventoryRebar extends SimpleContainer {
		private final Player player;
		private final ItemStack placer;

		public InventoryRebar(Player player, ItemStack placer) {
			super(1);
			this.player = player;
			this.placer = placer;
			// The slot is loaded from the first of a one-entry carried list, so an unset placer
			// starts with whatever that entry holds.
			setItem(0, ItemStacks.carriedItems(placer, KEY, 1).get(0));
		}

		@Override
		public void setChanged() {
			super.setChanged();
			// Each change is written straight back to the placer stack, so the chosen material
			// stays on the item after the screen closes.
			ItemStacks.setCarriedItems(placer, KEY, List.of(getItem(0)));
		}

		@Override
		public boolean stillValid(Player player) {
			// The container stays open only for the same player while the main-hand stack is this
			// exact placer instance.
			return player == this.player && player.getMainHandItem() == placer;
		}
	}

	@Override
	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		// A use in the air without sneaking returns PASS and opens nothing.
		if (!player.isShiftKeyDown()) return InteractionResult.PASS;
		if (player instanceof ServerPlayer serverPlayer) {
			Menus.openWithHand(serverPlayer, new SimpleMenuProvider(
					(id, inventory, p) -> new ContainerRebar(ModDungeonMenus.REBAR.get(), id, inventory, hand),
					player.getItemInHand(hand).getHoverName()), hand);
		}
		return InteractionResult.SUCCESS;
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		Player player = context.getPlayer();
		Level level = context.getLevel();
		// A sneaking use on a block returns PASS, so it passes on to compatUse, which opens the
		// screen.
		if (player == null || player.isShiftKeyDown()) return InteractionResult.PASS;
		ItemStack material = ItemStacks.carriedItems(context.getItemInHand(), KEY, 1).get(0);
		BlockPos target = context.getClickedPos().relative(context.getClickedFace());
		// The use fails if no material is chosen or if the space in front of the clicked face is
		// not air.
		if (material.isEmpty() || !level.getBlockState(target).isAir()) return InteractionResult.FAIL;
		if (!player.isCreative()) {
			// Looks for an inventory slot matching the material, returning -1 when there is none.
			// Both sides perform this check, so they agree on FAIL.
			int slot = player.getInventory().findSlotMatchingItem(material);
			if (slot < 0) return InteractionResult.FAIL;
			// The material is removed on the server only.
			if (!level.isClientSide()) player.getInventory().removeItem(slot, 1);
		}
		// The placed block is always the rebar block, whatever item was chosen as material.
		if (!level.isClientSide()) level.setBlock(target, ModDungeonBlocks.rebar.get().defaultBlockState(), Block.UPDATE_ALL);
		return InteractionResult.SUCCESS;
	}
}
