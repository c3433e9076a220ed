/*
 * Runs a beam turret that uses no ammunition. On the server, each firing tick deals 4 microwave
 * damage to the current target and records the distance from the turret position to the target's
 * mid-height. beam is set to 5 on every hit and counted down once per server tick. Both beam and
 * lastDist go into the sync buffer, so clients know how long and how far to draw the beam.
 */
package com.selnera.tileentity.turret;

import com.selnera.items.weapon.sedna.BulletConfig;
import com.selnera.lib.ModDamageSources;
import com.selnera.tileentity.ModBlockEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The Maxwell: a microwave emitter. Every tick it is on a target it cooks it with a beam drawn from
 * its power alone; it takes no ammunition.
 */
public class TileEntityTurretMaxwell extends TileEntityTurretBaseNT {

	/** Ticks the beam is still drawn for. */
	public int beam;
	/** Length of the last beam, from the turret's pivot. */
	public double lastDist;

	public TileEntityTurretMaxwell(BlockPos pos, BlockState state) {
		super(ModBlockEntities.TURRET_MAXWELL.get(), pos, state);
	}

	@Override
	public String getDefaultName() {
		return "container.turretMaxwell";
	}

	@Override
	protected List<BulletConfig> getAmmoList() {
		return List.of();
	}

	@Override public double getBarrelLength() { return 2.125D; }
	@Override public double getHeightOffset() { return 2D; }
	@Override public double getDecetorRange() { return 64D; }
	@Override public double getDecetorGrace() { return 2D; }
	@Override public double getTurretYawSpeed() { return Math.toRadians(8D); }
	@Override public double getTurretPitchSpeed() { return Math.toRadians(6D); }
	@Override public int getFireDelay() { return 1; }
	@Override public long getConsumption() { return 10_000L; }
	/**
	 * The buffer holds 1,000 times what getConsumption() asks for.
	 */
	@Override public long getMaxPower() { return 10_000_000L; }

	@Override
	protected void updateServer(Level level) {
		// Counts down by one per server tick and stops at 0.
		if(beam > 0) beam--;
		super.updateServer(level);
	}

	@Override
	protected void updateFiringTick() {
		Entity hit = target;
		// Without a target nothing happens. hurtServer needs a ServerLevel, so nothing happens on
		// any other level either.
		if(hit == null || !(level instanceof ServerLevel server)) return;
		hit.hurtServer(server, ModDamageSources.source(level, ModDamageSources.MICROWAVE), 4F);
		// The beam length is measured to the middle of the target's box: a target 1.8 tall
		// standing at y 64 gives y 64.9.
		Vec3 at = hit.position().add(0, hit.getBbHeight() / 2, 0);
		lastDist = getTurretPos().distanceTo(at);
		beam = 5;
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// The write order must match deserialize: the base fields first, then beam, then lastDist.
		buf.writeVarInt(beam);
		buf.writeDouble(lastDist);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		beam = buf.readVarInt();
		lastDist = buf.readDouble();
	}
}
