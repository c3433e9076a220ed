/*
 * Each server tick rebuilds the power ports and takes in power. While the block state is enabled,
 * the tick then pays its cost, or skips the cost in infinite mode. Damage lands only on ticks
 * where game time is a multiple of 10, with 4 points to each hostile, living mob in range.
 */
package com.selnera.tileentity.machine;

import java.util.List;

import com.selnera.api.energymk2.IEnergyReceiverMK2;
import com.selnera.blocks.machine.Radiobox;
import com.selnera.lib.ModDamageSources;
import com.selnera.tileentity.ModDecoCrateBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;
import com.selnera.tileentity.TilePortShapes;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Radio box: while switched on and fed 25,000 HE a tick, its noise wears down the hostile mobs
 * within 15 blocks.
 */
public class TileEntityRadiobox extends TileEntityLoadedBase implements IEnergyReceiverMK2 {

	public static final long MAX_POWER = 500_000L;
	public static final long CONSUMPTION = 25_000L;
	public static final int RANGE = 15;

	public long power;
	/** Runs without power, for creative use. */
	public boolean infinite;

	public TileEntityRadiobox(BlockPos pos, BlockState state) {
		super(ModDecoCrateBlockEntities.RADIOBOX.get(), pos, state);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityRadiobox te) {
		te.setupPowerPorts(TilePortShapes.around(pos.getX(), pos.getY(), pos.getZ()));
		te.receivePower();
		// Returns while disabled, or while short of one tick's cost unless infinite; no power is
		// drawn in either case.
		if(!state.getValue(Radiobox.ENABLED) || !te.infinite && te.power < CONSUMPTION) return;
		if(!te.infinite) te.power -= CONSUMPTION;
		// Power is spent on every enabled tick but damage lands only twice a second, so each
		// 4-point hit costs 250,000 HE and a full buffer lasts 20 ticks.
		if(level.getGameTime() % 10 != 0) return;
		// The one-block box grown by 15 on every side spans a 31-block cube centred on the radio.
		List<Mob> mobs = level.getEntitiesOfClass(Mob.class, new AABB(pos).inflate(RANGE), mob -> mob instanceof Enemy && mob.isAlive());
		for(Mob mob : mobs) mob.hurtServer((ServerLevel) level, ModDamageSources.source(level, ModDamageSources.ENERVATION), 4.0F);
	}

	@Override public long getPower() { return power; }
	@Override public void setPower(long power) { this.power = power; }
	@Override public long getMaxPower() { return MAX_POWER; }

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putLong("power", power);
		out.putBoolean("infinite", infinite);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		power = in.getLongOr("power", 0L);
		infinite = in.getBooleanOr("infinite", false);
	}
}
