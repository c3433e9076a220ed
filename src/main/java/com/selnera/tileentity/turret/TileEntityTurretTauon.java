/*
 * Runs a spin-up beam turret that spends tau_uranium rounds. On the server it counts as spinning
 * while it is on, has a target position and holds at least getConsumption() power. Only after
 * SPIN_UP spinning ticks in a row does a firing tick take a round. A fired round hurts the current
 * target directly, with no projectile, for 30 to 40 damage scaled by the round's damageMult. The
 * spinning flag, the beam length and a three-tick draw counter are sent to clients, which run
 * their own rotor animation from the flag.
 */
package com.selnera.tileentity.turret;

import com.selnera.items.weapon.sedna.BulletConfig;
import com.selnera.items.weapon.sedna.factory.XFactoryAccelerator;
import com.selnera.lib.ModDamageSources;
import com.selnera.tileentity.ModBlockEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The Tauon: a tau cannon. Its rotor spins up on a target, then every fifth tick it spends one
 * uranium tau round on a beam that strikes the target directly.
 */
public class TileEntityTurretTauon extends TileEntityTurretBaseNT {

	/**
	 * Twice the Howard's spin-up, and reset to 0 whenever spinning stops.
	 */
	public static final int SPIN_UP = 20;

	public float spin, lastSpin;
	protected float spinSpeed;
	public boolean spinning;
	protected int timer;
	/** Ticks the last beam is still drawn for. */
	public int beam;
	/** Length of the last beam, from the turret's pivot. */
	public double lastDist;

	public TileEntityTurretTauon(BlockPos pos, BlockState state) {
		super(ModBlockEntities.TURRET_TAUON.get(), pos, state);
	}

	@Override
	public String getDefaultName() {
		return "container.turretTauon";
	}

	@Override
	protected List<BulletConfig> getAmmoList() {
		return List.of(XFactoryAccelerator.tau_uranium);
	}

	@Override public double getBarrelLength() { return 2.125D; }
	@Override public double getDecetorRange() { return 64D; }
	@Override public double getDecetorGrace() { return 3D; }
	@Override public double getTurretYawSpeed() { return Math.toRadians(9D); }
	@Override public double getTurretPitchSpeed() { return Math.toRadians(6D); }
	@Override public int getFireDelay() { return 5; }
	@Override public long getConsumption() { return 1_000L; }
	@Override public long getMaxPower() { return 100_000L; }

	@Override
	protected void updateClient() {
		lastSpin = spin;
		// Rises by 3 a tick to a cap of 45 while spinning and falls by 1 otherwise. From rest it
		// reaches full speed in 15 ticks and takes 45 ticks to stop.
		spinSpeed = spinning ? Math.min(spinSpeed + 3F, 45F) : Math.max(spinSpeed - 1F, 0F);
		spin += spinSpeed;
		if(spin >= 360F) {
			spin -= 360F;
			lastSpin -= 360F;
		}
	}

	@Override
	protected void updateServer(Level level) {
		if(beam > 0) beam--;
		super.updateServer(level);
		// Computed after the base update, from the target position and power as they stand after
		// it.
		spinning = isOn && tPos != null && power >= getConsumption();
		timer = spinning ? timer + 1 : 0;
	}

	@Override
	protected void updateFiringTick() {
		// A missing target position ends the tick before a round is taken, so no ammunition is
		// spent.
		if(timer < SPIN_UP || tPos == null) return;
		BulletConfig config = takeAmmo();
		if(config == null) return;
		Vec3 from = getTurretPos();
		// Starts at the point getDecetorRange() along the heading, 64 units out. The ray is then
		// cut short at the first block collider, and fluids are ignored.
		Vec3 end = from.add(heading().scale(getDecetorRange()));
		end = level.clip(new ClipContext(from, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, (Entity) null)).getLocation();
		// The target is hurt directly, whatever the ray met, and the beam end then moves to its
		// mid-height. With no target, the beam stops at the clipped point.
		Entity hit = target;
		if(hit != null && level instanceof ServerLevel server) {
			// nextFloat lies in [0, 1), so the base damage runs from 30 to just under 40. With a
			// damageMult of 1.5 that becomes 45 to just under 60.
			hit.hurtServer(server, ModDamageSources.source(level, ModDamageSources.TAU), (30F + level.getRandom().nextFloat() * 10F) * config.damageMult);
			end = hit.position().add(0, hit.getBbHeight() / 2, 0);
		}
		lastDist = from.distanceTo(end);
		// The beam is drawn for three server ticks, counted down at the start of each server
		// update.
		beam = 3;
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// The write order must match deserialize: spinning, then beam, then lastDist.
		buf.writeBoolean(spinning);
		buf.writeVarInt(beam);
		buf.writeDouble(lastDist);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		spinning = buf.readBoolean();
		beam = buf.readVarInt();
		lastDist = buf.readDouble();
	}
}
