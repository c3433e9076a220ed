package com.selnera.entity.logic;

import com.selnera.config.BombConfig;
import com.selnera.entity.ModNtmEntities;
import com.selnera.explosion.NuclearShockwave;
import com.selnera.explosion.spiral.ExplosionColumnProcessor;
import com.selnera.explosion.spiral.FleijaColumnProcessor;
import com.selnera.explosion.spiral.SoliniumColumnProcessor;
import com.selnera.explosion.spiral.SpiralExplosion;

import dev.golem.core.data.CompatEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * The sphere blasts that sweep their radius column by column: the Fleija erases everything in the
 * sphere, the Solinium converts it. The sweep runs for {@link BombConfig#mk5} milliseconds a tick
 * and goes on after a reload where it stopped.
 */
public class EntityNukeExplosionMK3 extends CompatEntity {

	public int destructionRange;
	/** True for the Solinium conversion, false for the Fleija erasure. */
	public boolean solinium;
	private boolean shockwave;
	private @Nullable SpiralExplosion sweep;

	public EntityNukeExplosionMK3(EntityType<? extends EntityNukeExplosionMK3> type, Level level) {
		super(type, level);
		this.noPhysics = true;
	}

	private static EntityNukeExplosionMK3 create(Level level, double x, double y, double z, int radius, boolean solinium) {
		EntityNukeExplosionMK3 blast = new EntityNukeExplosionMK3(ModNtmEntities.NUKE_EXPLOSION_MK3.get(), level);
		blast.setPos(x, y, z);
		blast.destructionRange = radius;
		blast.solinium = solinium;
		// A blast without reach is spent before it starts.
		if (radius <= 0) blast.discard();
		return blast;
	}

	/** The Fleija erasure of radius {@code radius}; the caller adds it to the level. */
	public static EntityNukeExplosionMK3 statFacFleija(Level level, double x, double y, double z, int radius) {
		return create(level, x, y, z, radius, false);
	}

	/** The Solinium conversion of radius {@code radius}; the caller adds it to the level. */
	public static EntityNukeExplosionMK3 statFacSolinium(Level level, double x, double y, double z, int radius) {
		return create(level, x, y, z, radius, true);
	}

	private ExplosionColumnProcessor processor() {
		return solinium ? SoliniumColumnProcessor.INSTANCE : FleijaColumnProcessor.INSTANCE;
	}

	@Override
	public void tick() {
		super.tick();
		if (!(level() instanceof ServerLevel server)) return;
		if (!shockwave) {
			if (!solinium) NuclearShockwave.sweep(server, getX(), getY(), getZ(), destructionRange);
			shockwave = true;
		}
		if (sweep == null) sweep = new SpiralExplosion(server, Mth.floor(getX()), Mth.floor(getY()), Mth.floor(getZ()), destructionRange, processor());
		long end = System.currentTimeMillis() + BombConfig.mk5;
		while (System.currentTimeMillis() < end) {
			if (sweep.advanceColumn()) {
				discard();
				return;
			}
		}
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		destructionRange = input.getIntOr("destructionRange", 0);
		solinium = input.getBooleanOr("solinium", false);
		shockwave = input.getBooleanOr("shockwave", false);
		sweep = new SpiralExplosion(level(), Mth.floor(getX()), Mth.floor(getY()), Mth.floor(getZ()), destructionRange, processor());
		sweep.read(input, "sweep.");
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		output.putInt("destructionRange", destructionRange);
		output.putBoolean("solinium", solinium);
		output.putBoolean("shockwave", shockwave);
		if (sweep != null) sweep.write(output, "sweep.");
	}
}
