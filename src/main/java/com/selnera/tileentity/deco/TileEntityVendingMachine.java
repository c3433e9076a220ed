/*
 * Block entity registered as the vending machine type, built on the library's CompatBlockEntity
 * base and adding nothing beyond its constructor.
 */
package com.selnera.tileentity.deco;

import com.selnera.tileentity.ModDecoCrateBlockEntities;

import dev.golem.core.data.CompatBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityVendingMachine extends CompatBlockEntity {

	public TileEntityVendingMachine(final BlockPos pos, final BlockState state) {
		super(ModDecoCrateBlockEntities.VENDING_MACHINE.get(), pos, state);
	}
}
