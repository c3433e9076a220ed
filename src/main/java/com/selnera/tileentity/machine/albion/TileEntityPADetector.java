/*
 * The end of a particle's path. detect() looks up a recipe for the particle's two inputs and
 * requires at least the recipe's momentum. It then test-inserts both products, pays USAGE through
 * operate(), and only after that inserts them for real. serverTick only runs the shared cooling
 * tick.
 */
package com.selnera.tileentity.machine.albion;

import com.selnera.inventory.container.ContainerPADetector;
import com.selnera.inventory.recipes.ParticleAcceleratorRecipes;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Detector: where a particle ends. If the collision of its two ingredients has a recipe and the
 * particle was fast enough, the products go into slots 3 and 4. Slots 1 and 2 take containers.
 */
public class TileEntityPADetector extends TileEntityCooledBase {

	public static final long USAGE = 100_000L;

	public TileEntityPADetector(BlockPos pos, BlockState state) {
		super(ModBlockEntities.PA_DETECTOR.get(), pos, state, 5);
	}

	@Override public String getDefaultName() { return "container.paDetector"; }
	@Override public long getMaxPower() { return 1_000_000L; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityPADetector te) {
		te.tickCooling();
	}

	/** Takes the particle in; true if it made something. */
	public boolean detect(TileEntityPASource.Particle particle) {
		ParticleAcceleratorRecipes.ParticleAcceleratorRecipe recipe = ParticleAcceleratorRecipes.getOutput(particle.input1, particle.input2);
		if(recipe == null || particle.momentum < recipe.momentum) return false;
		// A simulated insert that changes nothing. It makes sure product 1 fits in slot 3 before
		// anything is paid.
		if(!inventory.insertItem(3, recipe.output1, true).isEmpty()) return false;
		if(recipe.output2 != null && !inventory.insertItem(4, recipe.output2, true).isEmpty()) return false;
		// Power is charged only after both products are known to fit, so a full output slot costs
		// nothing. A part that is too warm still produces nothing.
		if(!operate(USAGE)) return false;
		// Copies are inserted so that the recipe's own stacks are not handed to the inventory.
		inventory.insertItem(3, recipe.output1.copy(), false);
		if(recipe.output2 != null) inventory.insertItem(4, recipe.output2.copy(), false);
		return true;
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Slots 0 to 2 accept any item, while product slots 3 and 4 refuse items offered here.
		return slot < 3;
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerPADetector(id, inventory, this);
	}
}
