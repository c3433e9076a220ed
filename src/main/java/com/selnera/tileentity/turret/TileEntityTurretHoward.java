/*
 * Runs a close-in turret that needs no ammunition items. On the server it counts as spinning while
 * it is on, has a target position and holds at least getConsumption() power. A timer counts the
 * ticks it has been spinning, and only once that count reaches SPIN_UP does a firing tick shoot
 * dgk_normal rounds. The spinning flag is sent to clients, which ease their own barrel spin up or
 * down from it. Live projectiles that have an owner and move faster than 0.5 a tick are targets as
 * well.
 */
package com.selnera.tileentity.turret;

import com.selnera.items.weapon.sedna.BulletConfig;
import com.selnera.items.weapon.sedna.factory.XFactoryTurret;
import com.selnera.tileentity.ModBlockEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Howard: a close-in weapon system. It turns fast, also shoots down incoming projectiles, and
 * fires two DGK rounds a tick from its spinning barrels, drawing the rounds from its power alone.
 */
public class TileEntityTurretHoward extends TileEntityTurretBaseNT {

	/**
	 * Consecutive spinning ticks needed before rounds leave the barrels; the timer drops back to 0
	 * as soon as spinning stops.
	 */
	public static final int SPIN_UP = 10;

	/**
	 * Client-side barrel angles in degrees, kept below 360.
	 */
	public float spin, lastSpin;
	protected float spinSpeed;
	public boolean spinning;
	protected int timer;

	public TileEntityTurretHoward(BlockPos pos, BlockState state) {
		// Delegates to the protected constructor so that subclasses such as the damaged variant
		// can pass their own type.
		this(ModBlockEntities.TURRET_HOWARD.get(), pos, state);
	}

	protected TileEntityTurretHoward(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	@Override
	public String getDefaultName() {
		return "container.turretHoward";
	}

	/** It takes no ammunition items. */
	@Override
	protected List<BulletConfig> getAmmoList() {
		return List.of();
	}

	@Override public double getBarrelLength() { return 2.75D; }
	@Override public double getDecetorRange() { return 64D; }
	@Override public double getDecetorGrace() { return 2D; }
	@Override public double getTurretYawSpeed() { return Math.toRadians(12D); }
	@Override public double getTurretPitchSpeed() { return Math.toRadians(8D); }
	@Override public double getTurretElevation() { return 90D; }
	@Override public int getFireDelay() { return 1; }
	@Override public long getConsumption() { return 250L; }
	@Override public long getMaxPower() { return 100_000L; }

	/** Rounds per tick once spun up. */
	protected int roundsPerTick() { return 2; }
	/**
	 * Spread handed to shoot for each round; the damaged variant widens it.
	 */
	protected float roundSpread() { return 0.03F; }

	@Override
	public boolean isValidTarget(Entity e) {
		// Projectiles are decided here and never reach the base check. A squared speed above 0.25
		// means faster than 0.5: a motion of (0.4, 0, 0.4) gives 0.32 and qualifies.
		if(e instanceof Projectile projectile && e.isAlive()) {
			// anything flying toward the turret that the turret itself did not fire
			return projectile.getOwner() != null && e.getDeltaMovement().lengthSqr() > 0.25D;
		}
		return super.isValidTarget(e);
	}

	@Override
	protected void updateClient() {
		lastSpin = spin;
		// Rises by 5 a tick to a cap of 60 while spinning and falls by 2 otherwise. From rest it
		// reaches full speed in 12 ticks and takes 30 ticks to stop.
		spinSpeed = spinning ? Math.min(spinSpeed + 5F, 60F) : Math.max(spinSpeed - 2F, 0F);
		spin += spinSpeed;
		// Both angles shift by 360 together, so lastSpin stays exactly spinSpeed behind spin
		// across the wrap.
		if(spin >= 360F) {
			spin -= 360F;
			lastSpin -= 360F;
		}
	}

	@Override
	protected void updateServer(Level level) {
		super.updateServer(level);
		// Computed after the base update, from the target position and power as they stand after
		// it.
		spinning = isOn && tPos != null && power >= getConsumption();
		timer = spinning ? timer + 1 : 0;
	}

	@Override
	protected void updateFiringTick() {
		// For example, the timer reaches 10 on the tenth spinning tick in a row; any pause resets
		// the count.
		if(timer < SPIN_UP) return;
		for(int i = 0; i < roundsPerTick(); i++) shoot(XFactoryTurret.dgk_normal, 1F, roundSpread());
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeBoolean(spinning);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		spinning = buf.readBoolean();
	}
}
