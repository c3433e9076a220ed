package com.selnera.sound;

import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;

public final class ModProductionSounds {
	private ModProductionSounds() {}

	public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(Registries.SOUND_EVENT, "hbm");
	private static final Reg REG = Reg.of(SOUNDS);
	public static final RegistryObject<SoundEvent> ENGINE           = REG.sound("block.engine");
	/**
	 * REG must stay above this entry, since static fields initialize in text order and REG.sound
	 * needs it assigned.
	 */
	public static final RegistryObject<SoundEvent> LEVER_LARGE      = REG.sound("block.lever_large");
	/**
	 * Empty on purpose: calling it loads the class so ENGINE and LEVER_LARGE are added to SOUNDS.
	 */
	public static void init() {}
}
