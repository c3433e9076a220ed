package com.selnera.entity;

import com.selnera.entity.projectile.EntityChemical;
import com.selnera.extprop.LivingHazards;
import com.selnera.handler.ArmorUtil;
import com.selnera.inventory.fluid.NTMFluidProperties;
import com.selnera.inventory.fluid.NTMFluidProperty;
import com.selnera.inventory.fluid.trait.PoisonTrait;
import com.selnera.inventory.fluid.trait.ToxinTrait;
import com.selnera.sound.EntitySounds;
import com.selnera.sound.WorldSounds;
import com.selnera.util.ContaminationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** A composed sequence of touch-time effects. Each {@link Step} may end the sequence by returning {@code false}. */
public final class FluidContact<S extends Entity> {

	/**
	 * Fixed at build time; later calls on the builder do not change an already built contact.
	 */
	private final Step<S>[] steps;

	private FluidContact(Step<S>[] steps) {
		this.steps = steps;
	}

	public static <S extends Entity> Builder<S> builder() {
		return new Builder<>();
	}

	/**
	 * Runs the steps in builder order and stops at the first one that returns false, so later
	 * steps never see that touch. The living view is computed once here and is null for non-living
	 * targets.
	 */
	public void touch(S source, ServerLevel level, Entity target, double intensity) {
		LivingEntity living = target instanceof LivingEntity l ? l : null;
		for (Step<S> step : steps) {
			if (!step.touch(source, level, target, living, intensity)) return;
		}
	}

	@FunctionalInterface
	public interface Step<S extends Entity> {
		boolean touch(S source, ServerLevel level, Entity target, @Nullable LivingEntity living, double intensity);
	}

	@FunctionalInterface
	public interface Effect<S extends Entity> {
		void touch(S source, ServerLevel level, Entity target, double intensity);
	}

	@FunctionalInterface
	public interface LivingEffect<S extends Entity> {
		void touch(S source, ServerLevel level, LivingEntity target, double intensity);
	}

	@FunctionalInterface
	public interface Damage<S extends Entity> {
		DamageSource of(S source);
	}

	public static final class Builder<S extends Entity> {

		private final List<Step<S>> steps = new ArrayList<>();

		private Builder() {}

		public Builder<S> step(Step<S> step) {
			steps.add(step);
			return this;
		}

		/** Applies to every touched entity; never ends the sequence. */
		public Builder<S> any(Effect<S> effect) {
			return step((source, level, target, entity, intensity) -> {
				effect.touch(source, level, target, intensity);
				return true;
			});
		}

		/** Applies only to living touches; never ends the sequence. */
		public Builder<S> living(LivingEffect<S> effect) {
			return step((source, level, entity, living, intensity) -> {
				if (living != null) effect.touch(source, level, living, intensity);
				return true;
			});
		}

		/** Applies the first effect to every touch and the second to living ones; living touches end the sequence. */
		public Builder<S> exclusive(Effect<S> any, LivingEffect<S> living) {
			// A living touch gets both effects and then stops the sequence; a non-living touch
			// gets only the first and falls through to later steps.
			return step((source, level, target, alive, intensity) -> {
				any.touch(source, level, target, intensity);
				if (alive == null) return true;
				living.touch(source, level, alive, intensity);
				return false;
			});
		}

		public FluidContact<S> build() {
			// Copies the list, so one builder can keep growing and build further contacts without
			// affecting earlier ones.
			return new FluidContact<>(steps.toArray(Step[]::new));
		}
	}

	public static <S extends Entity> Effect<S> hurt(Damage<S> damage, float amount) {
		return (source, level, target, d) -> target.hurtServer(level, damage.of(source), amount);
	}

	public static <S extends Entity> LivingEffect<S> hurtLiving(Damage<S> damage, float amount) {
		return (source, level, living, d) -> living.hurtServer(level, damage.of(source), amount);
	}

	public static <S extends Entity> Effect<S> ignite(float seconds) {
		return (source, level, target, d) -> target.igniteForSeconds(seconds);
	}

	public static <S extends Entity> Effect<S> extinguish() {
		return (source, level, target, d) -> target.clearFire();
	}

	/** Heals living targets that are still alive, scaled by the intensity. */
	public static <S extends Entity> LivingEffect<S> heal() {
		return (source, level, living, intensity) -> {
			// Skips targets already dead. The amount is twice the intensity, e.g. intensity 0.75
			// heals 1.5.
			if (living.isAlive()) living.heal(2F * (float) intensity);
		};
	}

	/** Marks the target as oiled for the given number of ticks. */
	public static <S extends Entity> LivingEffect<S> oil(int ticks) {
		// Overwrites rather than adds, so repeated touches reset the count to the given ticks
		// instead of stacking.
		return (source, level, living, d) -> LivingHazards.getOrCreate(living).oil = ticks;
	}

	public static <S extends Entity> LivingEffect<S> irradiate(float amount) {
		return (source, level, living, d) -> ContaminationUtil.contaminate(living,
				ContaminationUtil.HazardType.RADIATION, ContaminationUtil.ContaminationType.CREATIVE, amount);
	}

	/** Hurts the target and wears down its whole armor suit. */
	public static <S extends Entity> LivingEffect<S> corrode(Damage<S> damage, float amount, int wear) {
		return (source, level, living, d) -> {
			living.hurtServer(level, damage.of(source), amount);
			ArmorUtil.damageWholeSuit(living, wear);
		};
	}

	/** Exposes the target to the trait's poison (see {@link PoisonTrait#expose}). */
	public static <S extends Entity> LivingEffect<S> poison(PoisonTrait trait) {
		return (source, level, living, intensity) -> trait.expose(living, intensity);
	}

	/** Exposes the target to the trait's toxin (see {@link ToxinTrait#expose}). */
	public static <S extends Entity> LivingEffect<S> toxin(ToxinTrait trait) {
		return (source, level, living, intensity) -> trait.expose(living, intensity);
	}

	/** Applies copies of the listed potion effects to living entities of the given kind, skipping all other touches. */
	public static <S extends Entity> LivingEffect<S> effects(Class<? extends LivingEntity> kind, MobEffectInstance... templates) {
		return (source, level, living, d) -> {
			// Touches by other living kinds are ignored without error, and later steps still run.
			if (!kind.isInstance(living)) return;
			// Each touch adds a fresh copy so the shared templates are never handed to an entity.
			for (MobEffectInstance template : templates) living.addEffect(new MobEffectInstance(template));
		};
	}

	/** Teleports the target to a random spot around the source, playing the teleport sound at both ends; returns whether it moved. */
	public static boolean scatter(ServerLevel level, Entity source, Entity target) {
		RandomSource random = source.getRandom();
		// Horizontal offsets fall in [-32, 32) around the source, e.g. 0.25 gives -16.
		double x = source.getX() + (random.nextDouble() - 0.5D) * 64.0D;
		// Vertical offset is a whole number from -32 to 31.
		double y = source.getY() + (double) (random.nextInt(64) - 32);
		double z = source.getZ() + (random.nextDouble() - 0.5D) * 64.0D;
		// Taken before the move so the first sound plays where the target left.
		Vec3 from = target.position();
		// Living targets use the vanilla random teleport without particles; others walk through
		// the chemical entity's helper.
		boolean moved = target instanceof LivingEntity living
				? living.randomTeleport(x, y, z, false, state -> false)
				: EntityChemical.walkTo(level, target, x, y, z);
		// No sound plays when the move failed.
		if (!moved) return false;
		WorldSounds.play(level, null, from.x, from.y, from.z, SoundEvents.ENDERMAN_TELEPORT,
				SoundSource.HOSTILE, 1F, 1F);
		EntitySounds.play(target, target.getX(), target.getY(), target.getZ(), SoundEvents.ENDERMAN_TELEPORT,
				SoundSource.HOSTILE, 1F, 1F);
		return true;
	}

	/** Caches a value derived from the current fluid and its property; recomputes on fluid or property swap. */
	public static final class Memo<T> {

		private final BiFunction<Fluid, @Nullable NTMFluidProperty, T> derive;
		private @Nullable Derived<T> last;

		public Memo(BiFunction<Fluid, @Nullable NTMFluidProperty, T> derive) {
			this.derive = derive;
		}

		public T get(Fluid fluid) {
			NTMFluidProperty property = NTMFluidProperties.get(fluid);
			// Read once into a local so the check and the returned value come from the same
			// record.
			Derived<T> last = this.last;
			// Compared by identity, so a property replaced with an equal new instance still forces
			// a recompute.
			if (last == null || last.fluid() != fluid || last.property() != property) {
				// A null property is passed on to the derive function as is.
				last = new Derived<>(fluid, property, derive.apply(fluid, property));
				this.last = last;
			}
			return last.value();
		}

		private record Derived<T>(Fluid fluid, @Nullable NTMFluidProperty property, T value) {}
	}
}
