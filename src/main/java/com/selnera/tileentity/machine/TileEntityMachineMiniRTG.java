/*
 * Generator with no inputs. Each server tick adds a fixed amount of power, capped at the buffer
 * size, sets up power ports on all sides of the block and pushes power out. Both the amount and
 * the cap depend on which block the entity sits in. Only the stored power is saved, and a missing
 * key loads as 0.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.energymk2.IEnergyProviderMK2;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;
import com.selnera.tileentity.TilePortShapes;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Sealed radioisotope generator: makes 700 HE a tick into a 1,400 HE buffer, or, as the polonium
 * RTG, 2,500 HE a tick into 50,000, and gives it to the cables on every side.
 */
public class TileEntityMachineMiniRTG extends TileEntityLoadedBase implements IEnergyProviderMK2 {

	public long power;

	public TileEntityMachineMiniRTG(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_MINI_RTG.get(), pos, state);
	}

	/**
	 * This is checked against the current block state on every call, so the same class serves both
	 * the plain and the polonium block.
	 */
	private boolean isPolonium() {
		return getBlockState().is(ModMachineBlocks.rtg_polonium.get());
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineMiniRTG te) {
		// Math.min keeps the buffer at its cap, e.g. a plain RTG at 1,000 HE gets min(1,400,
		// 1,700) = 1,400.
		te.power = Math.min(te.getMaxPower(), te.power + (te.isPolonium() ? 2_500L : 700L));
		// Ports are set up again every tick, right before providePower uses them.
		te.setupPowerPorts(TilePortShapes.around(pos.getX(), pos.getY(), pos.getZ()));
		te.providePower();
	}

	@Override public long getPower() { return power; }
	@Override public void setPower(long power) { this.power = power; }
	@Override public long getMaxPower() { return isPolonium() ? 50_000L : 1_400L; }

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
