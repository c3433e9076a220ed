/*
 * Binds a machine block entity to the LPW2 type from ModBlockEntities, adding no behaviour beyond
 * what MachineBlockEntity supplies.
 */
package com.selnera.blockentity.machine;

import com.selnera.blockentity.MachineBlockEntity;
import com.selnera.blocks.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class LPW2BlockEntity extends MachineBlockEntity {
	public LPW2BlockEntity(BlockPos pos, BlockState state) {
		super(ModBlockEntities.LPW2.get(), pos, state, 0);
	}
}
