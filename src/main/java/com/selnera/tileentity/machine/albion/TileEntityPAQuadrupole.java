/*
 * Refocuses a particle: focus() needs a coil whose quadrupole range covers the particle's
 * momentum, pays USAGE and sets the particle's defocus to 0. serverTick only runs the shared
 * cooling tick.
 */
package com.selnera.tileentity.machine.albion;

import com.selnera.inventory.container.ContainerPAQuadrupole;
import com.selnera.items.machine.ItemPACoil;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Quadrupole magnet: brings a passing particle back into focus, if its coil (slot 1) is rated for
 * the particle's momentum. 100,000 HE per particle.
 */
public class TileEntityPAQuadrupole extends TileEntityCooledBase {

	public static final long USAGE = 100_000L;

	public TileEntityPAQuadrupole(BlockPos pos, BlockState state) {
		super(ModBlockEntities.PA_QUADRUPOLE.get(), pos, state, 2);
	}

	@Override public String getDefaultName() { return "container.paQuadrupole"; }
	@Override public long getMaxPower() { return 2_500_000L; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityPAQuadrupole te) {
		te.tickCooling();
	}

	/** Focuses the particle; false if it cannot. */
	public boolean focus(TileEntityPASource.Particle particle) {
		ItemPACoil.EnumCoilType coil = ItemPACoil.typeOf(inventory.getStackInSlot(1));
		// Both range ends are inclusive. Power is taken only after the coil check passes.
		if(coil == null || particle.momentum < coil.quadMin || particle.momentum > coil.quadMax || !operate(USAGE)) return false;
		particle.defocus = 0;
		return true;
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// && binds tighter than ||, so this reads as slot 1 with a coil, or slot 0 with anything.
		return slot == 1 && ItemPACoil.typeOf(stack) != null || slot == 0;
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerPAQuadrupole(id, inventory, worldPosition);
	}
}
