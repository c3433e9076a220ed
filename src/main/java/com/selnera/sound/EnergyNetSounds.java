package com.selnera.sound;

import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;

/**
 * Sound events for the energy net.
 */
public final class EnergyNetSounds {

    private EnergyNetSounds() {
    }

    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, "hbm");

    /**
     * Must sit between SOUNDS and ITEM_BATTERY: static fields initialize in text order, so moving
     * it lower leaves REG null when ITEM_BATTERY is built.
     */
    private static final Reg REG = Reg.of(SOUNDS);

    /** {@code item.battery} */
    public static final RegistryObject<SoundEvent> ITEM_BATTERY = REG.sound("item.battery");

    public static void init() {
        // touching the class hooks every RegistryObject into the SOUNDS DeferredRegister
    }
}
