package com.selnera.entity.logic;

import com.selnera.config.BombConfig;
import com.selnera.entity.ModEntities;
import com.selnera.entity.effect.FalloutRainEntity;
import com.selnera.explosion.ExplosionNukeRayBatched;
import com.selnera.explosion.NuclearShockwave;
import com.selnera.world.chunk.ChunkLoaderTicket;
import com.selnera.world.chunk.ChunkLoadingManager;

import dev.golem.core.data.CompatEntity;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * The nuclear blast: on its first tick the shockwave hurts everything in reach, then the crater is
 * cut by ray-marched destruction spread over as many ticks as it takes; once the crater is done
 * the fallout rain starts, unless the blast carries no radiation.
 */
public class NukeExplosionMK5Entity extends CompatEntity {

	public int radius;
	public int strength;
	public boolean fallout = true;
	private int falloutAdd;
	/** Credited with what the blast destroys; may be null. */
	public @Nullable UUID detonator;
	private boolean shockwave;
	private @Nullable ExplosionNukeRayBatched explosion;
	private @Nullable ChunkLoaderTicket ticket;

	public NukeExplosionMK5Entity(EntityType<?> type, Level level) {
		super(type, level);
		this.noPhysics = true;
	}

	/** A blast of radius {@code r} at the given place; the caller adds it to the level. */
	public static NukeExplosionMK5Entity statFac(Level level, int r, double x, double y, double z) {
		NukeExplosionMK5Entity mk5 = new NukeExplosionMK5Entity(ModEntities.NUKE_EXPLOSION_MK5.get(), level);
		mk5.radius = Math.max(r, 1);
		mk5.strength = mk5.radius * 2;
		mk5.setPos(x, y, z);
		return mk5;
	}

	/** The same blast without fallout. */
	public static NukeExplosionMK5Entity statFacNoRad(Level level, int r, double x, double y, double z) {
		NukeExplosionMK5Entity mk5 = statFac(level, r, x, y, z);
		mk5.fallout = false;
		return mk5;
	}

	/** Widens the fallout by {@code fallout} blocks. */
	public NukeExplosionMK5Entity moreFallout(int fallout) {
		this.falloutAdd = fallout;
		return this;
	}

	/** Keeps the blast's chunk loaded until it is done. */
	public void startChunkLoading() {
		if (ticket == null && level() instanceof ServerLevel server) {
			ticket = ChunkLoadingManager.requestTicket(server, "nuke_mk5");
			ticket.force(Mth.floor(getX()) >> 4, Mth.floor(getZ()) >> 4);
		}
	}

	@Override
	public void tick() {
		super.tick();
		if (!(level() instanceof ServerLevel server)) return;
		if (!shockwave) {
			NuclearShockwave.sweep(server, getX(), getY(), getZ(), radius * 2.0);
			shockwave = true;
		}
		if (explosion == null) {
			explosion = new ExplosionNukeRayBatched(server, Mth.floor(getX()), Mth.floor(getY()), Mth.floor(getZ()), strength, radius);
			if (detonator != null) explosion.setDetonator(detonator);
		}
		explosion.update(BombConfig.mk5);
		if (explosion.isComplete() || explosion.hasFailed()) {
			if (fallout && !BombConfig.disableNuclear) {
				FalloutRainEntity rain = new FalloutRainEntity(ModEntities.FALLOUT_RAIN.get(), server);
				rain.setPos(getX(), getY(), getZ());
				rain.setScale((int) (radius * 2.5 + falloutAdd) * BombConfig.falloutRange / 100);
				server.addFreshEntity(rain);
			}
			discard();
		}
	}

	@Override
	public void remove(Entity.RemovalReason reason) {
		if (explosion != null && !explosion.isComplete()) explosion.cancel();
		if (ticket != null) ticket.release();
		ticket = null;
		super.remove(reason);
	}

	@Override
	protected void loadData(DataIn input) {
		radius = input.getIntOr("radius", 1);
		strength = input.getIntOr("strength", radius * 2);
		fallout = input.getBooleanOr("fallout", true);
		falloutAdd = input.getIntOr("falloutAdd", 0);
		shockwave = input.getBooleanOr("shockwave", false);
		detonator = input.read("detonator", UUIDUtil.CODEC).orElse(null);
	}

	@Override
	protected void saveData(DataOut output) {
		output.putInt("radius", radius);
		output.putInt("strength", strength);
		output.putBoolean("fallout", fallout);
		output.putInt("falloutAdd", falloutAdd);
		output.putBoolean("shockwave", shockwave);
		if (detonator != null) output.store("detonator", UUIDUtil.CODEC, detonator);
	}
}
