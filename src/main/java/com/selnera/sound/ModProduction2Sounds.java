package com.selnera.sound;

import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;

public final class ModProduction2Sounds {
	private ModProduction2Sounds() {}

	public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(Registries.SOUND_EVENT, "hbm");
	private static final Reg REG = Reg.of(SOUNDS);
	/**
	 * REG must stay above this entry, since static fields initialize in text order and REG.sound
	 * needs it assigned.
	 */
	public static final RegistryObject<SoundEvent> LEVER_LARGE      = REG.sound("block.lever_large");
	public static void init() {}
}
