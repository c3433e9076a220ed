/*
 * Runs only on the server. A range that is not positive removes the entity at once; otherwise a
 * shockwave of twice the range fires once. After that, a spiral sweep is built lazily and advanced
 * column by column until the tick's time budget runs out, or until the sweep reports it has
 * finished, which ends the entity. The range, the shockwave flag and the sweep's progress, under
 * the "sweep." prefix, are saved so a reload resumes the burn.
 */
package com.selnera.entity.logic;

import com.selnera.config.BombConfig;
import com.selnera.explosion.NuclearShockwave;
import com.selnera.explosion.spiral.BalefireColumnProcessor;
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
 * The balefire blast: it sweeps its range column by column, burning the ground down and setting
 * balefire, {@link BombConfig#mk5} milliseconds a tick, and goes on after a reload where it stopped.
 */
public class EntityBalefire extends CompatEntity {

	/**
	 * Must be set before the first server tick. Zero or a negative value makes the blast discard
	 * itself without doing anything.
	 */
	public int destructionRange;
	/**
	 * Saved so that a reloaded blast does not fire its shockwave a second time.
	 */
	private boolean shockwave;
	private @Nullable SpiralExplosion sweep;

	public EntityBalefire(EntityType<? extends EntityBalefire> type, Level level) {
		super(type, level);
		this.noPhysics = true;
	}

	@Override
	public void tick() {
		super.tick();
		if (!(level() instanceof ServerLevel server)) return;
		if (destructionRange <= 0) {
			discard();
			return;
		}
		if (!shockwave) {
			NuclearShockwave.sweep(server, getX(), getY(), getZ(), destructionRange * 2.0);
			shockwave = true;
		}
		// Built on first use because the range and position are assigned after construction.
		if (sweep == null) sweep = new SpiralExplosion(server, Mth.floor(getX()), Mth.floor(getY()), Mth.floor(getZ()),
				destructionRange, BalefireColumnProcessor.INSTANCE);
		// Example: with mk5 at 50, columns keep advancing for up to 50 ms of wall-clock time this
		// tick. A budget of zero or less advances none.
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
		shockwave = input.getBooleanOr("shockwave", false);
		// Rebuilds the sweep centred on the current position, then hands it the saved progress.
		sweep = new SpiralExplosion(level(), Mth.floor(getX()), Mth.floor(getY()), Mth.floor(getZ()), destructionRange,
				BalefireColumnProcessor.INSTANCE);
		sweep.read(input, "sweep.");
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		output.putInt("destructionRange", destructionRange);
		output.putBoolean("shockwave", shockwave);
		if (sweep != null) sweep.write(output, "sweep.");
	}
}
