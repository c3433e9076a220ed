/*
 * Registers the lock-hang block sound and the slicer entity sound under the hbm namespace through
 * a small private helper, run as the class initializes.
 */
package com.selnera.sound;

import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;

public final class ModSecuritySounds {
	private ModSecuritySounds() {}

	public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(Registries.SOUND_EVENT, "hbm");
	private static final Reg REG = Reg.of(SOUNDS);
	private static RegistryObject<SoundEvent> register(String name) { return REG.sound(name); }
	public static final RegistryObject<SoundEvent> LOCK_HANG  = register("block.lock_hang");
	public static final RegistryObject<SoundEvent> SLICER     = register("entity.slicer");
	/**
	 * Empty; calling it loads the class so both register calls run.
	 */
	public static void init() {}
}
