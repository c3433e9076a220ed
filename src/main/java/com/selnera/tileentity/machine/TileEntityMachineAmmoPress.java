/*
 * Ammo press block entity. Each server tick it looks up the recipe at selectedRecipe, checks the
 * nine grid slots against that recipe's inputs position by position, checks that slot 9 can take
 * the whole output, and counts progress up to 20. On the twentieth tick it takes the recipe
 * amounts out of the grid and inserts a copy of the output. Any failed check resets progress to 0,
 * and so does selectRecipe. Only the recipe index is saved; progress is sent to clients but starts
 * again from 0 after loading.
 */
package com.selnera.tileentity.machine;

import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.container.ContainerMachineAmmoPress;
import com.selnera.inventory.recipes.AmmoPressRecipes;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Ammo press: the selected recipe takes its nine-slot grid (slots 0-8) and puts the cartridges
 * into slot 9, one batch every 20 ticks.
 */
public class TileEntityMachineAmmoPress extends TileEntityMachineBase implements MenuProvider {

	public static final int PROCESS_TIME = 20;

	/** Index of the chosen recipe, or -1 for none. */
	public int selectedRecipe = -1;
	public int progress;

	public TileEntityMachineAmmoPress(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_AMMO_PRESS.get(), pos, state, 10);
	}

	@Override public String getDefaultName() { return "container.ammoPress"; }

	/** Client side: the state arrives by packet and the renderer reads it directly; nothing to advance here. */
	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineAmmoPress te) {
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineAmmoPress te) {
		// recipe() gives null for -1 or for an index past the end of the list, which falls into
		// the reset branch.
		AmmoPressRecipes.AmmoPressRecipe recipe = te.recipe();
		// The insert with true is only simulated: it must return empty, meaning slot 9 has room
		// for the whole output before any work is done.
		if(recipe != null && te.matches(recipe) && te.inventory.insertItem(9, recipe.output, true).isEmpty()) {
			// Pre-increment: on the twentieth matching tick in a row progress reaches 20, and the
			// batch is made on that same tick.
			if(++te.progress >= PROCESS_TIME) {
				for(int i = 0; i < 9; i++) {
					RecipesCommon.AStack in = recipe.input[i];
					// Grid positions with no recipe input need nothing and are skipped.
					if(in != null) te.inventory.extractItem(i, in.stacksize, false);
				}
				// A copy is inserted so the recipe's own output stack never ends up in the
				// inventory.
				te.inventory.insertItem(9, recipe.output.copy(), false);
				te.progress = 0;
			}
		} else {
			// Any failed condition, including no recipe, a mismatched grid or a full output, loses
			// all progress.
			te.progress = 0;
		}
		te.networkPackNT();
	}

	private AmmoPressRecipes.AmmoPressRecipe recipe() {
		var recipes = AmmoPressRecipes.getRecipes();
		// Bounds check, so a stale or negative index simply means no recipe.
		return selectedRecipe >= 0 && selectedRecipe < recipes.size() ? recipes.get(selectedRecipe) : null;
	}

	private boolean matches(AmmoPressRecipes.AmmoPressRecipe recipe) {
		for(int i = 0; i < 9; i++) {
			RecipesCommon.AStack in = recipe.input[i];
			ItemStack stack = inventory.getStackInSlot(i);
			// A null input needs an empty slot. Otherwise the stack must match and hold at least
			// stacksize items, so a slot holding 1 where 2 are needed fails, and so does any stray
			// item in a slot the recipe leaves empty.
			if(in == null ? !stack.isEmpty() : !in.matchesRecipe(stack, true) || stack.getCount() < in.stacksize) return false;
		}
		return true;
	}

	public void selectRecipe(int index) {
		selectedRecipe = index;
		// Changing the recipe always restarts the batch timer.
		progress = 0;
		setChanged();
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineAmmoPress(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// Recipe index, then progress; deserialize reads them in this order.
		buf.writeInt(selectedRecipe);
		buf.writeInt(progress);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		selectedRecipe = buf.readInt();
		progress = buf.readInt();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		// Progress is not saved here.
		out.putInt("recipe", selectedRecipe);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		selectedRecipe = in.getIntOr("recipe", -1);
	}
}
