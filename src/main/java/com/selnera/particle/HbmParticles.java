/*
 * Declares the particle types in the "hbm" namespace and queues them on a deferred register for
 * the particle-type registry. Six are plain SimpleParticleType entries with no extra data. The
 * cooling-tower and splash types carry option objects and return the codecs that turn those
 * options into saved data and network bytes. Nothing is queued until the class loads, and init()
 * forces that.
 */
package com.selnera.particle;

import com.selnera.registration.Reg;
import com.mojang.serialization.MapCodec;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class HbmParticles {
	private HbmParticles() {}

	/**
	 * This must stay above REG, because static fields initialize in text order and REG would
	 * otherwise be built from a null register.
	 */
	public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(Registries.PARTICLE_TYPE, "hbm");
	private static final Reg REG = Reg.of(HbmParticles.PARTICLES);

	/**
	 * The empty braces create an anonymous subclass, so the type can be built from this package.
	 * Every type here passes true as the constructor's limiter-override flag.
	 */
	public static final RegistryObject<SimpleParticleType> RBMK_MUSH =
			REG.register(Registries.PARTICLE_TYPE, "rbmk_mush", () -> new SimpleParticleType(true) {});

	public static final RegistryObject<SimpleParticleType> RBMK_JET_STEAM =
			REG.register(Registries.PARTICLE_TYPE, "rbmk_jet_steam", () -> new SimpleParticleType(true) {});

	public static final RegistryObject<SimpleParticleType> BLACK_POWDER_SPARK =
			REG.register(Registries.PARTICLE_TYPE, "black_powder_spark", () -> new SimpleParticleType(true) {});

	public static final RegistryObject<SimpleParticleType> HADRON =
			REG.register(Registries.PARTICLE_TYPE, "hadron", () -> new SimpleParticleType(true) {});

	public static final RegistryObject<SimpleParticleType> LAUNCH_SMOKE =
			REG.register(Registries.PARTICLE_TYPE, "launch_smoke", () -> new SimpleParticleType(true) {});

	public static final RegistryObject<SimpleParticleType> VOLCANO_SMOKE =
			REG.register(Registries.PARTICLE_TYPE, "volcano_smoke", () -> new SimpleParticleType(true) {});

	/**
	 * ParticleType is abstract, so each option-carrying type is an anonymous subclass that returns
	 * the options class's own map codec and stream codec.
	 */
	public static final RegistryObject<ParticleType<CoolingTowerParticleOptions>> COOLING_TOWER =
			REG.register(Registries.PARTICLE_TYPE, "cooling_tower", () -> new ParticleType<CoolingTowerParticleOptions>(true) {
				@Override
				public MapCodec<CoolingTowerParticleOptions> codec() {
					return CoolingTowerParticleOptions.CODEC;
				}

				@Override
				public StreamCodec<? super RegistryFriendlyByteBuf, CoolingTowerParticleOptions> streamCodec() {
					return CoolingTowerParticleOptions.STREAM_CODEC;
				}
			});

	public static final RegistryObject<ParticleType<SplashParticleOptions>> SPLASH =
			REG.register(Registries.PARTICLE_TYPE, "splash", () -> new ParticleType<SplashParticleOptions>(true) {
				@Override
				public MapCodec<SplashParticleOptions> codec() {
					return SplashParticleOptions.CODEC;
				}

				@Override
				public StreamCodec<? super RegistryFriendlyByteBuf, SplashParticleOptions> streamCodec() {
					return SplashParticleOptions.STREAM_CODEC;
				}
			});

	/**
	 * The method has no body. Calling it loads the class, which runs the field initializers above
	 * and queues every type.
	 */
	public static void init() { }
}
