package com.selnera.particle;

import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;

/**
 * Holds the mod's particle types under the "hbm" namespace. Entries are only created when the
 * deferred register runs, so the RegistryObject fields must not be resolved before registration.
 */
public final class HbmParticles {
	private HbmParticles() {}

	public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(Registries.PARTICLE_TYPE, "hbm");
	private static final Reg REG = Reg.of(HbmParticles.PARTICLES);

	/**
	 * The anonymous subclass is needed to construct SimpleParticleType from here. The true flag
	 * makes the particle render even when particles are set to minimal.
	 */
	public static final RegistryObject<SimpleParticleType> RBMK_MUSH =
			REG.register(Registries.PARTICLE_TYPE, "rbmk_mush", () -> new SimpleParticleType(true) {});

	public static final RegistryObject<SimpleParticleType> RBMK_JET_STEAM =
			REG.register(Registries.PARTICLE_TYPE, "rbmk_jet_steam", () -> new SimpleParticleType(true) {});

	/**
	 * Calling this loads the class, which runs the static field initialisers that queue the
	 * registrations above.
	 */
	public static void init() { }
}
