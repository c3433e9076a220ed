/*
 * Runs a fuel-burning saw that turns an arm and breaks blocks under it. Each server tick it sets
 * up fluid ports around itself and forces an accepted fuel type. While unpowered and fuelled, it
 * burns 1 mB every 20 ticks, turns the arm 2 degrees and cuts logs and ripe crops in the arm's
 * window. Clients receive the arm angle as a target and ease toward it over two ticks, keeping
 * previous values continuous across the 360-degree wrap so rendering can interpolate. Blade spin
 * is handled on the client only.
 */
package com.selnera.tileentity.machine;

import java.util.Set;

import com.selnera.api.fluidmk2.IFluidStandardReceiverMK2;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;
import com.selnera.tileentity.TilePortShapes;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Automatic buzz saw: burning wood oil (or another light fuel), its arm sweeps around and fells
 * the logs and ripe crops in a ring from 3 to 9 blocks out, replanting the crops. A redstone
 * signal holds it.
 */
public class TileEntityMachineAutosaw extends TileEntityLoadedBase implements IFluidStandardReceiverMK2 {

	public static final Set<FluidType> ACCEPTED_FUELS = Set.of(Fluids.WOODOIL, Fluids.BIOFUEL, Fluids.HEAVYOIL);
	/** Degrees the arm turns a tick. */
	public static final float SWEEP = 2F;

	public final FluidTankNTM tank = new FluidTankNTM(Fluids.WOODOIL, 100);
	public boolean isOn;
	public float rotationYaw;
	public float prevRotationYaw;
	public float spin;
	public float lastSpin;
	private float syncYaw;
	private int turnProgress;

	public TileEntityMachineAutosaw(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_AUTOSAW.get(), pos, state);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineAutosaw te) {
		te.setupFluidPorts(TilePortShapes.around(pos.getX(), pos.getY(), pos.getZ()));
		// Any fuel outside the accepted set, including an empty type, is switched back to wood
		// oil.
		if(!ACCEPTED_FUELS.contains(te.tank.getTankType())) te.tank.setTankType(Fluids.WOODOIL);
		te.isOn = !level.hasNeighborSignal(pos) && te.tank.getFill() > 0;
		if(te.isOn) {
			// One mB per 20 game ticks, so a full 100 mB tank lasts 2,000 ticks.
			if(level.getGameTime() % 20 == 0) te.tank.setFill(te.tank.getFill() - 1);
			// At 2 degrees a tick one full turn takes 180 ticks.
			te.rotationYaw = (te.rotationYaw + SWEEP) % 360F;
			te.cut(level, pos);
		}
		te.networkPackNT(100);
	}

	private void cut(Level level, BlockPos pos) {
		for(int dx = -9; dx <= 9; dx++) {
			for(int dz = -9; dz <= 9; dz++) {
				// Only offsets the window test accepts for the current yaw are cut, at the saw's
				// level and one block above.
				if(!AutosawMath.isInCutWindow(dx, dz, rotationYaw)) continue;
				for(int dy = 0; dy <= 1; dy++) {
					BlockPos at = pos.offset(dx, dy, dz);
					BlockState target = level.getBlockState(at);
					if(target.is(BlockTags.LOGS)) {
						level.destroyBlock(at, true);
					} else if(target.getBlock() instanceof CropBlock crop && crop.isMaxAge(target)) {
						level.destroyBlock(at, true);
						// The crop drops its harvest, then is put back at its default state; flag
						// 3 updates neighbours and sends the change to clients.
						level.setBlock(at, crop.defaultBlockState(), 3);
					}
				}
			}
		}
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineAutosaw te) {
		te.prevRotationYaw = te.rotationYaw;
		if(te.turnProgress > 0) {
			// Shortest signed turn in the range -180 to 180: target 10 from 350 gives ((-340 %
			// 360) + 540) % 360 - 180 = 20.
			float delta = ((te.syncYaw - te.rotationYaw) % 360F + 540F) % 360F - 180F;
			// Splits the remaining turn over the remaining ticks: 20 degrees over 2 ticks moves 10
			// now and 10 next tick.
			te.rotationYaw = (te.rotationYaw + delta / te.turnProgress + 360F) % 360F;
			te.turnProgress--;
		}
		// Shifts the previous angle across the wrap so interpolation takes the short way: previous
		// 359 with current 1 becomes -1.
		if(Math.abs(te.rotationYaw - te.prevRotationYaw) > 180F) te.prevRotationYaw += te.rotationYaw > te.prevRotationYaw ? 360F : -360F;
		te.lastSpin = te.spin;
		if(te.isOn) {
			te.spin += 15F;
			// Both values are shifted together so their difference stays 15 for smooth
			// interpolation.
			if(te.spin >= 360F) {
				te.spin -= 360F;
				te.lastSpin -= 360F;
			}
		}
	}

	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tank}; }
	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {tank}; }

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		tank.serialize(buf);
		buf.writeBoolean(isOn);
		buf.writeFloat(rotationYaw);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		tank.deserialize(buf);
		isOn = buf.readBoolean();
		// The server angle becomes a target rather than being applied at once, and clientTick
		// eases toward it over two ticks.
		syncYaw = buf.readFloat();
		turnProgress = 2;
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		tank.writeToNBT(out, "tank");
		out.putDouble("yaw", rotationYaw);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		tank.readFromNBT(in, "tank");
		// All three angles start equal, so a loaded saw does not swing on its first client ticks.
		rotationYaw = prevRotationYaw = syncYaw = (float) in.getDoubleOr("yaw", 0);
	}
}
