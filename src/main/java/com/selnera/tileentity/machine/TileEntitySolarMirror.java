/*
 * A mirror that, on each server tick it has a target at or above its own height, adds its spare
 * sky light as heat to the solar boiler found just below that target. The target comes from
 * setTarget and is saved. isOn is recomputed every tick and only sent to clients, every 20 game
 * ticks and at once when the target changes.
 */
package com.selnera.tileentity.machine;

import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Solar tower mirror: under open sky in daylight it reflects its sunlight (sky light above 11) as
 * heat onto the solar boiler it is aimed at, which must sit above it within 25 blocks.
 */
public class TileEntitySolarMirror extends TileEntityLoadedBase {

	/**
	 * findBoiler accepts a target distance under MAX_RANGE + 2 from the mirror.
	 */
	public static final int MAX_RANGE = 25;

	public int tX;
	public int tY;
	public int tZ;
	public boolean isOn;

	public TileEntitySolarMirror(BlockPos pos, BlockState state) {
		super(ModBlockEntities.SOLAR_MIRROR.get(), pos, state);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntitySolarMirror te) {
		if(level.getGameTime() % 20 == 0) te.networkPackNT(200);
		te.isOn = false;
		// A target below the mirror is ignored. Unset coordinates read as 0, so a mirror above y 0
		// with no target stays off.
		if(te.tY < pos.getY()) return;
		// Sun is the sky light above the block, minus the sky darkening, minus 11. Full sky light
		// of 15 with no darkening gives 4 heat a tick, and a darkening of 4 or more leaves
		// nothing.
		int sun = level.getBrightness(LightLayer.SKY, pos.above()) - level.getSkyDarken() - 11;
		if(sun <= 0 || !level.canSeeSky(pos.above())) return;
		TileEntitySolarBoiler boiler = te.findBoiler(level);
		if(boiler == null) return;
		boiler.addHeat(sun);
		te.isOn = true;
	}

	private TileEntitySolarBoiler findBoiler(Level level) {
		// The boiler is looked up one block below the target point; for example, a target at y 70
		// checks y 69. If the block entity there is not a boiler, it falls back to MachineCore.at.
		BlockPos target = new BlockPos(tX, tY - 1, tZ);
		// closerThan is strict, so the block must be less than 27 blocks away. A block in an
		// unloaded area is skipped.
		if(!target.closerThan(worldPosition, MAX_RANGE + 2) || !level.isLoaded(target)) return null;
		BlockEntity te = level.getBlockEntity(target);
		if(te instanceof TileEntitySolarBoiler boiler) return boiler;
		te = MachineCore.at(level, target, level.getBlockState(target));
		return te instanceof TileEntitySolarBoiler boiler ? boiler : null;
	}

	/** Aims the mirror at a point, usually the top of a solar boiler. */
	public void setTarget(int x, int y, int z) {
		tX = x;
		tY = y;
		tZ = z;
		setChanged();
		networkPackNT(200);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(tX);
		buf.writeInt(tY);
		buf.writeInt(tZ);
		buf.writeBoolean(isOn);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		tX = buf.readInt();
		tY = buf.readInt();
		tZ = buf.readInt();
		isOn = buf.readBoolean();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("tX", tX);
		out.putInt("tY", tY);
		out.putInt("tZ", tZ);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		tX = in.getIntOr("tX", 0);
		tY = in.getIntOr("tY", 0);
		tZ = in.getIntOr("tZ", 0);
	}
}
