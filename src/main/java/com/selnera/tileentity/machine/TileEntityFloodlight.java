/*
 * Lights a beam of invisible light blocks on the server while it has power. Each server tick it
 * declares one power port on the block it is mounted on, pulls power, spends 100 if that much is
 * stored and switches on or off to match. While on, every 20 ticks it lays up to 15 beam blocks
 * two blocks apart along beamDirection, remembering them in lightPos so switching off, breaking
 * the floodlight or an obstruction can remove them. Rotation and the on state sync to clients, and
 * the light positions are saved so lights from before a reload can still be removed.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.energymk2.IEnergyReceiverMK2;
import com.selnera.blocks.ModDecoContent;
import com.selnera.blocks.machine.Floodlight;
import com.selnera.blocks.machine.FloodlightBeam;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.ModDecoBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;
import com.selnera.tileentity.TilePort;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Floodlight: burns 100 HE a tick from the block it is mounted on and, while lit, lays up to 15
 * invisible light blocks along its beam, refreshed once a second. The beam leaves the mount face,
 * tilted by {@link #rotation} degrees.
 */
public class TileEntityFloodlight extends TileEntityLoadedBase implements IEnergyReceiverMK2, com.selnera.api.energymk2.EnergyHandler {

	public static final long MAX_POWER = 5_000L;
	public static final long CONSUMPTION = 100L;
	public static final int LIGHTS = 15;

	public float rotation;
	public boolean isOn;
	public long power;
	private final BlockPos[] lightPos = new BlockPos[LIGHTS];

	public TileEntityFloodlight(BlockPos pos, BlockState state) {
		super(ModDecoBlockEntities.FLOODLIGHT.get(), pos, state);
	}

	/** The side power comes in through: the block the light is mounted on. */
	public Direction inputDirection() {
		BlockState state = getBlockState();
		// Power comes from the side opposite FACING, or from below when the state has no FACING.
		return state.hasProperty(Floodlight.FACING) ? state.getValue(Floodlight.FACING).getOpposite() : Direction.DOWN;
	}

	public void serverTick() {
		Direction input = inputDirection();
		BlockPos behind = worldPosition.relative(input);
		// The port is rebuilt each tick from the current state, so a changed facing is picked up
		// at once.
		setupPowerPorts(new TilePort.PortDef[] {TilePort.PortDef.make(behind.getX(), behind.getY(), behind.getZ(), ForgeDirection.getOrientation(input))});
		receivePower();

		// A tick with less than 100 stored takes nothing and switches the light off.
		boolean lit = power >= CONSUMPTION;
		if(lit) power -= CONSUMPTION;
		if(lit != isOn) {
			isOn = lit;
			// Lights are removed the moment power runs out, not at the next refresh.
			if(!isOn) destroyLights();
			setChanged();
			dataChanged();
		}
		// Lights are placed only on ticks that are multiples of 20, so a light that has just
		// switched on can wait up to 19 ticks.
		if(isOn && level.getGameTime() % 20 == 0) placeLights();
		// Clients get a sync every 20 ticks whether or not the light is on.
		if(level.getGameTime() % 20 == 0) networkPackNT(100);
	}

	/** The beam's direction from the mount face, the flip and the tilt. */
	public Vec3 beamDirection() {
		BlockState state = getBlockState();
		Direction facing = state.hasProperty(Floodlight.FACING) ? state.getValue(Floodlight.FACING) : Direction.UP;
		double rad = Math.toRadians(rotation);
		double cos = Math.cos(rad);
		double sin = Math.sin(rad);
		// Mounted up or down, the beam starts along Z, or along X when flipped, and tilts toward
		// the mount's facing; abs(sin) keeps a negative angle tilting the same way, and 90 degrees
		// on an upward mount gives (0, 1, 0).
		if(facing.getAxis() == Direction.Axis.Y) {
			boolean flip = state.hasProperty(Floodlight.FLIP) && state.getValue(Floodlight.FLIP);
			Vec3 axis = flip ? new Vec3(1, 0, 0) : new Vec3(0, 0, 1);
			return axis.scale(cos).add(0, facing.getStepY() * Math.abs(sin), 0).normalize();
		}
		// On a wall the beam runs forward by cos and up by sin: 45 degrees facing north gives
		// about (0, 0.71, -0.71).
		return new Vec3(facing.getStepX() * cos, sin, facing.getStepZ() * cos).normalize();
	}

	private void placeLights() {
		Vec3 dir = beamDirection();
		Vec3 start = Vec3.atCenterOf(worldPosition);
		BlockState light = ModDecoContent.floodlight_beam.get().defaultBlockState();
		for(int i = 0; i < LIGHTS; i++) {
			// Light i sits 2 + 2i blocks from the block centre, so the beam reaches out to 30
			// blocks.
			BlockPos pos = BlockPos.containing(start.add(dir.scale(2 + i * 2)));
			// A slot whose light is already in place is left alone.
			if(lightPos[i] != null && lightPos[i].equals(pos) && level.getBlockState(pos).is(light.getBlock())) continue;
			BlockState there = level.getBlockState(pos);
			// A beam block already at the spot is taken over without placing a new one.
			if(there.is(light.getBlock())) {
				lightPos[i] = pos;
				continue;
			}
			// Any other non-air block ends the beam: this slot and every later one are cleared.
			if(!there.isAir()) {
				for(int j = i; j < LIGHTS; j++) clearLight(j);
				return;
			}
			// The old light of this slot goes first, so a rotated beam leaves nothing behind.
			clearLight(i);
			level.setBlock(pos, light, Block.UPDATE_ALL);
			if(level.getBlockEntity(pos) instanceof FloodlightBeam.TileEntityFloodlightBeam beam) beam.setSource(worldPosition);
			lightPos[i] = pos;
		}
	}

	private void clearLight(int i) {
		BlockPos pos = lightPos[i];
		lightPos[i] = null;
		// The block is removed only if it is still a beam block, so anything built there since is
		// kept.
		if(pos != null && level.getBlockState(pos).is(ModDecoContent.floodlight_beam.get())) level.removeBlock(pos, false);
	}

	/** Takes down every light block this floodlight placed. */
	public void destroyLights() {
		if(level == null) return;
		for(int i = 0; i < LIGHTS; i++) clearLight(i);
	}

	/** Shares the new angle and state with the clients. */
	public void dataChanged() {
		if(level == null || level.isClientSide()) return;
		networkPackNT(100);
		level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
	}

	@Override
	public void setRemoved() {
		// Only the server removes lights when the block entity goes away.
		if(level != null && !level.isClientSide()) destroyLights();
		super.setRemoved();
	}

	@Override public long getPower() { return power; }
	@Override public void setPower(long power) { this.power = power; }
	@Override public long getMaxPower() { return MAX_POWER; }

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeFloat(rotation);
		buf.writeBoolean(isOn);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		rotation = buf.readFloat();
		isOn = buf.readBoolean();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		// Rotation is saved as a double and read back as a float.
		out.putDouble("rotation", rotation);
		out.putBoolean("isOn", isOn);
		out.putLong("power", power);
		// Only filled slots are written; loadData treats a missing key as an empty slot by reading
		// Long.MIN_VALUE.
		for(int i = 0; i < LIGHTS; i++) if(lightPos[i] != null) out.putLong("light" + i, lightPos[i].asLong());
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		rotation = (float) in.getDoubleOr("rotation", 0);
		isOn = in.getBooleanOr("isOn", false);
		power = in.getLongOr("power", 0L);
		for(int i = 0; i < LIGHTS; i++) {
			long packed = in.getLongOr("light" + i, Long.MIN_VALUE);
			lightPos[i] = packed == Long.MIN_VALUE ? null : BlockPos.of(packed);
		}
	}
}
