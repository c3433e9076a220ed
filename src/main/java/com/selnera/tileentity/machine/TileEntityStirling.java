/*
 * A Stirling engine that, each server tick, drains all the heat from the heater core below; the
 * creative block takes its own maxHeat instead. It offers half of that heat as power for that tick
 * only and pushes it out through four side ports. Running above maxHeat for more than 101 ticks in
 * a row clears hasCog, after which it takes no heat and makes no power. clientTick spins the cog
 * from the synced heat.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.energymk2.IEnergyProviderMK2;
import com.selnera.api.tile.HeatHandler;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;
import com.selnera.tileentity.TilePort;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Stirling engine: takes all the heat of the heater below and turns half of it into power. Its cog
 * breaks when driven harder than it takes; the creative one runs on nothing.
 */
public class TileEntityStirling extends TileEntityLoadedBase implements IEnergyProviderMK2 {

	/**
	 * Power made this tick. It is reset to 0 each tick, so energy that providePower does not hand
	 * on in the same tick is lost.
	 */
	public long powerBuffer;
	public int heat;
	public boolean hasCog = true;
	public float spin;
	public float lastSpin;
	/**
	 * Count of consecutive ticks above maxHeat. The post-increment compares the old value, so the
	 * cog breaks on the 102nd such tick.
	 */
	private int warnCooldown;

	protected TilePort.PortDef[] cachedPorts;

	public TileEntityStirling(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_STIRLING.get(), pos, state);
	}

	private boolean isCreative() {
		return getBlockState().is(ModMachineBlocks.machine_stirling_creative.get());
	}

	/** Heat a tick the cog takes before it snaps. */
	public int maxHeat() {
		// The steel block takes 1,500 a tick and every other block 300. For the creative block
		// this value sets both its fixed heat and the spin scale.
		return getBlockState().is(ModMachineBlocks.machine_stirling_steel.get()) ? 1_500 : 300;
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityStirling te) {
		te.powerBuffer = 0;
		te.heat = 0;
		if(te.hasCog) {
			if(te.isCreative()) {
				te.heat = te.maxHeat();
			} else if(MultiblockSurface.coreEntity(level, pos.below()) instanceof HeatHandler source) {
				te.heat = source.getHeatStored();
				source.setHeatStored(0);
			}
			// Integer halving: 301 heat gives 150 power.
			te.powerBuffer = te.heat / 2;
			// Creative engines are excluded, so they never lose their cog.
			if(te.heat > te.maxHeat() && !te.isCreative()) {
				if(te.warnCooldown++ > 100) {
					te.hasCog = false;
					te.warnCooldown = 0;
					level.playSound(null, pos, SoundEvents.ITEM_BREAK, SoundSource.BLOCKS, 2F, 0.5F);
				}
			} else {
				te.warnCooldown = 0;
			}
		}
		te.setupPowerPorts(te.getPorts());
		te.providePower();
		te.networkPackNT();
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityStirling te) {
		te.lastSpin = te.spin;
		// At maxHeat the cog turns 15 degrees a tick, one full turn in 24 ticks; above maxHeat it
		// turns faster.
		if(te.hasCog) te.spin += te.heat * 15F / te.maxHeat();
		if(te.spin >= 360F) {
			te.spin -= 360F;
			te.lastSpin -= 360F;
		}
	}

	/** Power leaves through the four sides of the base. */
	public TilePort.PortDef[] getPorts() {
		if(cachedPorts == null) {
			int x = worldPosition.getX();
			int y = worldPosition.getY();
			int z = worldPosition.getZ();
			cachedPorts = new TilePort.PortDef[] {
				TilePort.PortDef.make(x + 1, y, z, ForgeDirection.EAST),
				TilePort.PortDef.make(x - 1, y, z, ForgeDirection.WEST),
				TilePort.PortDef.make(x, y, z + 1, ForgeDirection.SOUTH),
				TilePort.PortDef.make(x, y, z - 1, ForgeDirection.NORTH)
			};
		}
		return cachedPorts;
	}

	@Override public long getPower() { return powerBuffer; }
	@Override public void setPower(long power) { powerBuffer = power; }
	/**
	 * Capacity equals the current buffer, so the buffer always reads as full.
	 */
	@Override public long getMaxPower() { return powerBuffer; }

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeLong(powerBuffer);
		buf.writeInt(heat);
		buf.writeBoolean(hasCog);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		powerBuffer = buf.readLong();
		heat = buf.readInt();
		hasCog = buf.readBoolean();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		// Only hasCog is saved; power and heat are rebuilt on the next tick.
		out.putBoolean("hasCog", hasCog);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		hasCog = in.getBooleanOr("hasCog", true);
	}
}
