/*
 * Each tick, the receiver refreshes its ports. With at least 20 mB of cryogel and a beam that hits
 * a core, it asks the core for as much energy as its buffer can still hold, and spends the coolant
 * only if some arrives. It then offers its buffer out through providePower. prev mirrors
 * prevJoules, so the shared readout shows this tick's intake.
 */
package com.selnera.tileentity.machine.dfc;

import com.selnera.api.energymk2.IEnergyProviderMK2;
import com.selnera.api.fluidmk2.IFluidStandardReceiverMK2;
import com.selnera.inventory.container.ContainerCoreReceiver;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * DFC receiver: draws the energy the core gives off along its beam and sends it out as power; it
 * needs 20 mB of cryogel a tick while it draws.
 */
public class TileEntityCoreReceiver extends TileEntityCoreComponent implements IEnergyProviderMK2, IFluidStandardReceiverMK2, MenuProvider {

	/**
	 * Kept at or below Long.MAX_VALUE / 4, both by getMaxPower and by the size of each request to
	 * the core.
	 */
	public long power;
	/**
	 * Energy taken from the core this tick, or 0 when the beam found no core or the core had none
	 * left.
	 */
	public long prevJoules;

	public TileEntityCoreReceiver(BlockPos pos, BlockState state) {
		super(ModBlockEntities.DFC_RECEIVER.get(), pos, state, 0, new FluidTankNTM(Fluids.CRYOGEL, 64_000));
	}

	@Override public String getDefaultName() { return "container.dfcReceiver"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityCoreReceiver te) {
		te.setupAllPorts(te.getPorts());
		te.updatePortFIFO();
		te.prevJoules = 0;
		if(te.tanks[0].getFill() >= 20 && te.trace() instanceof TileEntityCore core) {
			// The request is the room left below the cap, so the buffer cannot pass it. takeEnergy
			// returns the smaller of the request and what the core still has left this tick.
			long joules = core.takeEnergy(Long.MAX_VALUE / 4 - te.power);
			if(joules > 0) {
				// Coolant is spent only on a tick that actually brought in energy; a tick that
				// finds nothing costs none.
				te.tanks[0].setFill(te.tanks[0].getFill() - 20);
				te.power += joules;
				te.prevJoules = joules;
			}
		}
		te.prev = te.prevJoules;
		te.providePower();
		te.networkPackNT();
	}

	@Override public long getPower() { return power; }
	@Override public void setPower(long power) { this.power = power; }
	@Override public long getMaxPower() { return Long.MAX_VALUE / 4; }
	@Override public FluidTankNTM[] getReceivingTanks() { return tanks; }
	@Override public FluidTankNTM[] getAllTanks() { return tanks; }

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerCoreReceiver(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeLong(power);
		buf.writeLong(prevJoules);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		power = buf.readLong();
		prevJoules = buf.readLong();
	}
}
