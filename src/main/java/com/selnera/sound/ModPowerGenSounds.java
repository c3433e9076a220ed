/*
 * Declares generator and alarm sounds under the hbm namespace. As each one is registered, it is
 * also recorded in a map keyed by its path, so byKey can resolve a sound from a string. byKey
 * accepts either such a path or a full namespaced id, which it looks up in the game's sound event
 * registry instead. Any call into the class, init() or byKey, initializes it and fills both SOUNDS
 * and the map.
 */
package com.selnera.sound;

import com.selnera.registration.Reg;

import dev.golem.core.Ids;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;

import org.jspecify.annotations.Nullable;

public final class ModPowerGenSounds {
    private ModPowerGenSounds() {}

    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(Registries.SOUND_EVENT, "hbm");
    private static final Reg REG = Reg.of(SOUNDS);
    /**
     * Must come before the first register call. Static fields initialize in textual order, so a
     * later declaration would leave it null, and register would throw.
     */
    private static final Map<String, RegistryObject<SoundEvent>> BY_KEY = new HashMap<>();

    private static RegistryObject<SoundEvent> register(String name) {
        RegistryObject<SoundEvent> event = REG.sound(name);
        // Keyed by the bare path, not the field name; a repeated path would replace the earlier
        // map entry.
        BY_KEY.put(name, event);
        return event;
    }

    // Core/generator sounds
    public static final RegistryObject<SoundEvent> HEPHAESTUS_LOOP = register("block.hephaestus_running");
    // Alarms/annunciators
    public static final RegistryObject<SoundEvent> ALARM_HATCH = register("alarm.hatch");
    /**
     * Each alarm path starts with alarm., so byKey("alarm.klaxon") returns ALARM_KLAXON's event.
     */
    public static final RegistryObject<SoundEvent> ALARM_AUTOPILOT = register("alarm.autopilot");
    public static final RegistryObject<SoundEvent> ALARM_AMS_SIREN = register("alarm.ams_siren");
    public static final RegistryObject<SoundEvent> ALARM_BLAST_DOOR = register("alarm.blast_door_alarm");
    public static final RegistryObject<SoundEvent> ALARM_APC_LOOP = register("alarm.apc_loop");
    public static final RegistryObject<SoundEvent> ALARM_KLAXON = register("alarm.klaxon");
    public static final RegistryObject<SoundEvent> ALARM_FO_KLAXON_A = register("alarm.fo_klaxon_a");
    public static final RegistryObject<SoundEvent> ALARM_FO_KLAXON_B = register("alarm.fo_klaxon_b");
    public static final RegistryObject<SoundEvent> ALARM_REGULAR_SIREN = register("alarm.regular_siren");
    public static final RegistryObject<SoundEvent> ALARM_CLASSIC = register("alarm.classic");
    public static final RegistryObject<SoundEvent> ALARM_BANK_ALARM = register("alarm.bank_alarm");
    public static final RegistryObject<SoundEvent> ALARM_BEEP_SIREN = register("alarm.beep_siren");
    public static final RegistryObject<SoundEvent> ALARM_CONTAINER_ALARM = register("alarm.container_alarm");
    public static final RegistryObject<SoundEvent> ALARM_SWEEP_SIREN = register("alarm.sweep_siren");
    public static final RegistryObject<SoundEvent> ALARM_STRIDER_SIREN = register("alarm.strider_siren");
    public static final RegistryObject<SoundEvent> ALARM_AIR_RAID = register("alarm.air_raid");
    public static final RegistryObject<SoundEvent> ALARM_NOSTROMO_SIREN = register("alarm.nostromo_siren");
    public static final RegistryObject<SoundEvent> ALARM_EAS_ALARM = register("alarm.eas_alarm");
    public static final RegistryObject<SoundEvent> ALARM_APC_PASS = register("alarm.apc_pass");
    public static final RegistryObject<SoundEvent> ALARM_RAZORTRAIN_HORN = register("alarm.razortrain_horn");

    /**
     * Resolve a sound by its key in this class (e.g. "alarm.strider_siren"), or, when the key contains the
     * namespace separator, by its full id in the sound event registry. Returns {@code null} for a
     * {@code null} or unknown key.
     */
    public static @Nullable SoundEvent byKey(@Nullable String key) {
        // Any colon routes the key to the registry, e.g. hbm:alarm.klaxon, so ids from other
        // classes or namespaces resolve too. An absent id yields null through orElse.
        if (key != null && key.contains(":")) {
            return BuiltInRegistries.SOUND_EVENT.getOptional(Ids.parse(key)).orElse(null);
        }
        // A bare key must exactly match a path passed to this class's register helper; sounds
        // registered by other classes are not in the map and give null.
        RegistryObject<SoundEvent> event = key == null ? null : BY_KEY.get(key);
        return event == null ? null : event.get();
    }

    /**
     * Empty; a call to byKey also initializes the class, so the map is filled even if init() was
     * never called.
     */
    public static void init() {}
}
