/*
 * Turns stacks in the nine input slots into their 3x3 or 2x2 crafting result, checking every tenth
 * game tick. Each input slot feeds the output slot nine places above it. The mode field picks
 * which grid sizes are tried. The mode is cycled by advanceMode, sent to clients and saved with
 * the block.
 */
package com.selnera.tileentity.machine;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import com.selnera.inventory.container.ContainerFunnel;
import com.selnera.tileentity.ModProductionBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Combinator funnel: compresses the items in its input slots (0-8) into their crafted block form,
 * nine of an item in a 3x3 grid or four in a 2x2 one, and puts the result in the output slot
 * with the same index (9-17). The mode picks which grids it tries.
 */
public class TileEntityMachineFunnel extends TileEntityMachineBase implements MenuProvider {

	/**
	 * The three modes are cycled in this order by advanceMode: 0, then 1, then 2, then back to 0.
	 */
	public static final int MODE_ALL = 0;
	public static final int MODE_3X3 = 1;
	public static final int MODE_2X2 = 2;
	/**
	 * Every face but the bottom exposes the input slots, so automation inserts from the top and
	 * sides and pulls from below.
	 */
	private static final int[] SLOTS_TOP = {0, 1, 2, 3, 4, 5, 6, 7, 8};
	private static final int[] SLOTS_BOTTOM = {9, 10, 11, 12, 13, 14, 15, 16, 17};

	public int mode = MODE_ALL;

	public TileEntityMachineFunnel(BlockPos pos, BlockState state) {
		// 18 slots: inputs 0-8, and the output for input i is slot i + 9.
		super(ModProductionBlockEntities.FUNNEL.get(), pos, state, 18);
	}

	@Override public String getDefaultName() { return "container.machineFunnel"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineFunnel te) {
		// Only every tenth game tick does any work, and each of those ticks tries each input slot
		// once, so a slot compresses at most once per ten ticks.
		if(level.getGameTime() % 10 != 0) return;
		for(int i = 0; i < 9; i++) te.compress((ServerLevel) level, i);
	}

	private void compress(ServerLevel level, int slot) {
		ItemStack input = inventory.getStackInSlot(slot);
		if(input.isEmpty()) return;
		// In MODE_ALL the 3x3 grid is tried first and the 2x2 only if that fails. MODE_2X2 skips
		// the 3x3, and MODE_3X3 skips the 2x2.
		if(mode != MODE_2X2 && tryGrid(level, slot, input, 3)) return;
		if(mode != MODE_3X3) tryGrid(level, slot, input, 2);
	}

	private boolean tryGrid(ServerLevel level, int slot, ItemStack input, int size) {
		int needed = size * size;
		// For a 3x3 grid, needed is 9, so a stack of 5 fails here before any recipe lookup.
		if(input.getCount() < needed) return false;
		ItemStack result = craft(level, input, size);
		// The simulated insert (true) checks that the whole result fits the output slot, so
		// nothing is consumed when the output is full or holds another item.
		if(result.isEmpty() || !inventory.insertItem(slot + 9, result, true).isEmpty()) return false;
		inventory.insertItem(slot + 9, result, false);
		inventory.extractItem(slot, needed, false);
		return true;
	}

	private static ItemStack craft(ServerLevel level, ItemStack input, int size) {
		// Each grid cell holds a single-count copy of the input, as if one item were placed per
		// crafting cell.
		CraftingInput grid = CraftingInput.of(size, size, Collections.nCopies(size * size, input.copyWithCount(1)));
		Optional<RecipeHolder<CraftingRecipe>> recipe = level.getServer().getRecipeManager().getRecipeFor(RecipeType.CRAFTING, grid, level);
		return recipe.map(r -> r.value().assemble(grid)).orElse(ItemStack.EMPTY);
	}

	/** Switches to the next grid mode. */
	public void advanceMode() {
		// 0 → 1 → 2 → 0; the result is saved and pushed to clients at once.
		mode = (mode + 1) % 3;
		setChanged();
		networkPackNT(15);
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Only input slots accept items; outputs are filled solely by tryGrid.
		return slot < 9;
	}

	@Override public int[] getSlotsForFace(Direction side) { return side == Direction.DOWN ? SLOTS_BOTTOM : SLOTS_TOP; }
	@Override public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) { return slot >= 9; }

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerFunnel(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// Mode is written after the base data, and deserialize reads it back in the same order.
		buf.writeByte(mode);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		mode = buf.readByte();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("mode", mode);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		// A save without a mode entry loads as MODE_ALL.
		mode = in.getIntOr("mode", MODE_ALL);
	}
}
