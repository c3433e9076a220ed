/*
 * Each tick, the stabilizer refreshes its power ports and computes its cost as watts ×
 * POWER_PER_WATT. Only when the buffer covers that cost and the beam hits a core does it pay and
 * add watts to the core's field. The core sums what every stabilizer adds in a tick and caps the
 * total at 100. The GUI changes watts through receiveControl, with hasPermission limiting who may.
 */
package com.selnera.tileentity.machine.dfc;

import com.selnera.api.energymk2.IEnergyReceiverMK2;
import com.selnera.interfaces.IControlReceiver;
import com.selnera.inventory.container.ContainerCoreStabilizer;
import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * DFC stabilizer: spends 10,000 HE per watt a tick to hold the core's field up by that many
 * percent. Slot 0 takes a lens.
 */
public class TileEntityCoreStabilizer extends TileEntityCoreComponent implements IControlReceiver, IEnergyReceiverMK2, MenuProvider {

	public static final long MAX_POWER = 2_500_000_000L;
	/**
	 * At watts 50, this costs 500,000 HE a tick.
	 */
	public static final long POWER_PER_WATT = 10_000L;

	public long power;
	/**
	 * Kept between 1 and 100 by setWatts; loadData defaults it to 1.
	 */
	public int watts = 1;

	public TileEntityCoreStabilizer(BlockPos pos, BlockState state) {
		super(ModBlockEntities.DFC_STABILIZER.get(), pos, state, 1);
	}

	@Override public String getDefaultName() { return "container.dfcStabilizer"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityCoreStabilizer te) {
		te.setupPowerPorts(te.getPorts());
		te.updateAllPorts();
		te.prev = 0;
		// The int is widened to long before multiplying, so the largest cost, 1,000,000, is exact.
		long cost = te.watts * POWER_PER_WATT;
		// trace runs only when the power suffices, so a short buffer leaves beam at its last
		// traced length.
		if(te.power >= cost && te.trace() instanceof TileEntityCore core) {
			te.power -= cost;
			core.addField(te.watts);
			te.prev = te.watts;
		}
		te.networkPackNT();
	}

	public void setWatts(int watts) {
		this.watts = Math.max(1, Math.min(100, watts));
		setChanged();
	}

	public long getPowerScaled(long scale) {
		// Fraction of MAX_POWER scaled to the caller's range: 1,250,000,000 HE at scale 100 gives
		// 50.
		return power * scale / MAX_POWER;
	}

	@Override public long getPower() { return power; }
	@Override public void setPower(long power) { this.power = power; }
	@Override public long getMaxPower() { return MAX_POWER; }

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerCoreStabilizer(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeLong(power);
		buf.writeInt(watts);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		power = buf.readLong();
		watts = buf.readInt();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putLong("power", power);
		out.putInt("watts", watts);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		power = in.getLongOr("power", 0L);
		watts = in.getIntOr("watts", 1);
	}

	@Override
	public boolean hasPermission(Player player) {
		// Compares squared distances from the block centre, so players within 16 blocks, 256
		// squared, may send control data.
		return player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 16 * 16;
	}

	@Override
	public void receiveControl(CompoundTag data) {
		// Only the watts key is acted on, and its value still passes through the clamp in
		// setWatts; data without that key changes nothing.
		if(data.contains("watts")) setWatts(data.getIntOr("watts", watts));
	}
}
