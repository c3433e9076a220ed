package com.selnera.tileentity.network;

import com.selnera.api.fluidmk2.DuctData;
import com.selnera.blocks.network.FluidDuctPaintableBlockExhaust;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.ModFluidNetBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** An exhaust pipe: a duct carrying every kind of smoke, whose type can't be changed. */
public class TileEntityPipeExhaust extends TileEntityFluidDuctVariant {

	public TileEntityPipeExhaust(BlockPos pos, BlockState state) {
		super(typeFor(state), pos, state);
	}

	/** The paintable exhaust block has a type of its own. */
	private static BlockEntityType<?> typeFor(BlockState state) {
		return state.getBlock() instanceof FluidDuctPaintableBlockExhaust ? ModFluidNetBlockEntities.PAINTABLE_EXHAUST.get() : ModFluidNetBlockEntities.EXHAUST.get();
	}

	@Override
	protected DuctData ductData() {
		return DuctData.SMOKE_ANY;
	}

	@Override
	public void setFluidType(FluidType type) {
	}

	@Override
	public boolean canConnect(FluidType type, ForgeDirection dir) {
		return dir != ForgeDirection.UNKNOWN && DuctData.isSmoke(type);
	}
}
