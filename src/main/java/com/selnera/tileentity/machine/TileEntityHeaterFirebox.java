/*
 * Supplies the constants the shared firebox logic in TileEntityFireboxBase asks for: the heat cap,
 * the heat rate, a time multiplier of 1, the translation key and the menu for the player screen.
 * This type holds no state or tick of its own; it only answers the getters the base class reads.
 */
package com.selnera.tileentity.machine;

import com.selnera.inventory.container.ContainerFirebox;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/** The plain firebox: up to 100,000 TU, 100 TU a tick while fuel burns. */
public class TileEntityHeaterFirebox extends TileEntityFireboxBase implements MenuProvider {

	public TileEntityHeaterFirebox(BlockPos pos, BlockState state) {
		super(ModBlockEntities.HEATER_FIREBOX.get(), pos, state);
	}

	@Override public String getDefaultName() { return "container.heaterFirebox"; }
	@Override public int getMaxHeat() { return 100_000; }
	@Override public int getBaseHeat() { return 100; }
	/**
	 * A multiplier of 1 leaves burn times as the base class computes them; the oven returns 0.5
	 * here.
	 */
	@Override public double getTimeMult() { return 1D; }

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerFirebox(id, inventory, worldPosition);
	}
}
