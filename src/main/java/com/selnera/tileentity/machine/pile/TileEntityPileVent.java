/*
 * Block entity for a pile vent that takes air into a 4,000 mB tank through ports around the block.
 * On each server tick that the tank holds at least 20 mB, it spends 20 mB and cuts the heat of
 * every adjacent pile block or pile fuel entity to three quarters. The ports are computed once
 * from the block position and cached. The tank is saved under the key "air".
 */
package com.selnera.tileentity.machine.pile;

import com.selnera.api.fluidmk2.IFluidStandardReceiverMK2;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;
import com.selnera.tileentity.TilePort;
import com.selnera.tileentity.TilePortShapes;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Pile vent: blows the air piped in, 20 mB a tick, through the pile blocks beside it to cool them. */
public class TileEntityPileVent extends TileEntityLoadedBase implements IFluidStandardReceiverMK2 {

	public final FluidTankNTM air = new FluidTankNTM(Fluids.AIR, 4_000);

	protected TilePort.PortDef[] cachedPorts;

	public TileEntityPileVent(BlockPos pos, BlockState state) {
		super(ModBlockEntities.PILE_VENT.get(), pos, state);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityPileVent te) {
		te.setupFluidPorts(te.getPorts());
		te.updatePortFIFO();
		// Below 20 mB nothing is spent and no neighbour is cooled. The full 20 mB is spent once
		// per tick, however many of the six neighbours are pile blocks.
		if(te.air.getFill() >= 20) {
			te.air.setFill(te.air.getFill() - 20);
			for(Direction dir : Direction.values()) {
				BlockEntity be = level.getBlockEntity(pos.relative(dir));
				// Multiplying before dividing keeps the ratio at three quarters, so a heat of 100
				// becomes 75.
				if(be instanceof TileEntityPileBaseMK2 pile) pile.heat = pile.heat * 3 / 4;
				if(be instanceof TileEntityPileFuel fuel) fuel.heat = fuel.heat * 3 / 4;
			}
		}
	}

	public TilePort.PortDef[] getPorts() {
		// Built lazily on first use, because the block position does not change for the life of
		// the entity.
		if(cachedPorts == null) cachedPorts = TilePortShapes.around(worldPosition.getX(), worldPosition.getY(), worldPosition.getZ());
		return cachedPorts;
	}

	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {air}; }
	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {air}; }

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		air.writeToNBT(out, "air");
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		air.readFromNBT(in, "air");
	}
}
