/*
 * Each server tick, when the ReaSim boiler dial is on, the tank pulls steam from every column
 * touching one of its four horizontal sides. It then sets up fluid ports around the block to send
 * the steam on. Of its own state, only the tank is added to saved and synced data.
 */
package com.selnera.tileentity.machine.rbmk;

import com.selnera.api.fluidmk2.IFluidStandardSenderMK2;
import com.selnera.blocks.machine.rbmk.RBMKBase;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.tileentity.ModRBMKBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.TilePort;
import com.selnera.tileentity.TilePortShapes;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.block.state.BlockState;

/** Draws the ReaSim steam out of the columns it touches and pipes it away. */
public class BlockEntityRBMKOutlet extends TileEntityMachineBase implements IFluidStandardSenderMK2, IRBMKTicking {

	public final FluidTankNTM steam = new FluidTankNTM(Fluids.SUPERHOTSTEAM, 32_000);

	/**
	 * Built once on first use, since the block's position does not change.
	 */
	protected TilePort.PortDef[] cachedPorts;

	public BlockEntityRBMKOutlet(BlockPos pos, BlockState state) {
		super(ModRBMKBlockEntities.RBMK_OUTLET.get(), pos, state, 0);
	}

	@Override
	public String getDefaultName() {
		return "container.rbmk_steam_outlet";
	}

	public TilePort.PortDef[] getPorts() {
		if(cachedPorts == null) cachedPorts = TilePortShapes.around(worldPosition.getX(), worldPosition.getY(), worldPosition.getZ());
		return cachedPorts;
	}

	@Override
	public void tickServer() {
		if(RBMKDials.getReasimBoilers(level)) {
			for(Direction dir : Direction.Plane.HORIZONTAL) {
				BlockPos neighbor = worldPosition.relative(dir);
				// Neighbours that are not RBMK blocks are skipped; for the rest, the column entity
				// sits at the multiblock core.
				if(!(level.getBlockState(neighbor).getBlock() instanceof RBMKBase)) continue;
				BlockPos core = MultiblockSurface.coreOfAny(level, neighbor);
				if(core == null || !(level.getBlockEntity(core) instanceof BlockEntityRBMKBase column)) continue;
				// Takes only what fits: a column holding 5,000 with the tank at 30,000 of 32,000
				// moves 2,000, and a full tank moves nothing.
				int moved = Math.min(column.reasimSteam, steam.getMaxFill() - steam.getFill());
				if(moved <= 0) continue;
				column.reasimSteam -= moved;
				steam.setFill(steam.getFill() + moved);
				// Both sides are marked changed so the transfer is kept on save.
				column.markChanged();
				setChanged();
			}
		}
		setupFluidPorts(getPorts());
		updatePortFIFO();
	}

	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {steam}; }
	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {steam}; }

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		steam.writeToNBT(out, "tank");
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		steam.readFromNBT(in, "tank");
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		steam.serialize(buf);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		steam.deserialize(buf);
	}
}
