/*
 * Each server tick takes power through a single port on the block behind the controller. If any
 * power is stored, it walks up to RANGE blocks forward and stops at the first non-air block or at
 * the first unloaded position. If that block, or the core it resolves to, is an ICF chamber, the
 * chamber receives up to MAX_SHOT energy and the controller pays for it. laserLength records where
 * the beam stopped; it is synced to the client but not saved.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.energymk2.IEnergyReceiverMK2;
import com.selnera.blocks.machine.MachineICFController;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.ModIcfBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;
import com.selnera.tileentity.TilePort;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * ICF laser controller: charges from the block behind it and fires its stored power as a beam out
 * of its front, up to 50 blocks, into the first thing in the way. An ICF chamber hit by the beam
 * takes the energy.
 */
public class TileEntityICFController extends TileEntityLoadedBase implements IEnergyReceiverMK2 {

	public static final long MAX_POWER = 10_000_000L;
	/** The most energy one shot carries. */
	public static final long MAX_SHOT = 1_000_000L;
	public static final int RANGE = 50;

	public long power;
	public int laserLength;

	public TileEntityICFController(BlockPos pos, BlockState state) {
		super(ModIcfBlockEntities.ICF_CONTROLLER.get(), pos, state);
	}

	private Direction facing() {
		BlockState state = getBlockState();
		// Falls back to north when the state lacks the facing property.
		return state.hasProperty(MachineICFController.FACING) ? state.getValue(MachineICFController.FACING) : Direction.NORTH;
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityICFController te) {
		Direction back = te.facing().getOpposite();
		BlockPos behind = pos.relative(back);
		// The port is rebuilt every tick from the current facing.
		te.setupPowerPorts(new TilePort.PortDef[] {TilePort.PortDef.make(behind.getX(), behind.getY(), behind.getZ(), ForgeDirection.getOrientation(back))});
		te.receivePower();

		te.laserLength = 0;
		if(te.power > 0) {
			Direction dir = te.facing();
			for(int i = 1; i <= RANGE; i++) {
				BlockPos at = pos.relative(dir, i);
				// An unloaded position ends the walk. If nothing was hit before it, laserLength is
				// still 0 and is set to RANGE below.
				if(!level.isLoaded(at)) break;
				BlockState hit = level.getBlockState(at);
				if(hit.isAir()) continue;
				te.laserLength = i;
				// Looks for a multiblock core first, then falls back to the entity at the hit
				// position itself.
				BlockEntity target = MachineCore.at(level, at, hit);
				if(target == null) target = level.getBlockEntity(at);
				if(target instanceof TileEntityICF icf) {
					// Example: 2,500,000 stored sends 1,000,000, and 400,000 stored sends all of
					// it; the chamber's maximum always grows by MAX_SHOT.
					long shot = Math.min(te.power, MAX_SHOT);
					icf.addLaser(shot, MAX_SHOT);
					te.power -= shot;
				}
				// Any non-air block stops the beam, whether or not it took energy.
				break;
			}
			// A beam that hit nothing is reported at full range.
			if(te.laserLength == 0) te.laserLength = RANGE;
		}
		te.networkPackNT(100);
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityICFController te) {}

	@Override public long getPower() { return power; }
	@Override public void setPower(long power) { this.power = power; }
	@Override public long getMaxPower() { return MAX_POWER; }

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeLong(power);
		buf.writeInt(laserLength);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		power = buf.readLong();
		laserLength = buf.readInt();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putLong("power", power);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		power = in.getLongOr("power", 0L);
	}
}
