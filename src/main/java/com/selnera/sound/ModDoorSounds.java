/*
 * Declares door, vault, lock and pin sounds under the hbm namespace, each registered in textual
 * order as the class initializes. Most go through the private register helper. The open-door sound
 * is instead built up front as a plain SoundEvent and passed to the register call through a
 * supplier, so it can be used without resolving a RegistryObject. The empty init() exists only to
 * force that class initialization.
 */
package com.selnera.sound;

import com.selnera.registration.Reg;

import dev.golem.core.Ids;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;

public final class ModDoorSounds {
    private ModDoorSounds() {}

    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(Registries.SOUND_EVENT, "hbm");
    /**
     * Must stay above the first registering field: static fields initialize top to bottom, so a
     * REG declared later would still be null when REACTOR_STOP is set, and the helper would throw
     * a NullPointerException.
     */
    private static final Reg REG = Reg.of(SOUNDS);
    public static final RegistryObject<SoundEvent> REACTOR_STOP = register("block.reactor_stop");
    public static final RegistryObject<SoundEvent> VAULT_SCRAPE_NEW = register("block.vault_scrape_new");
    public static final RegistryObject<SoundEvent> VAULT_THUD_NEW = register("block.vault_thud_new");
    public static final RegistryObject<SoundEvent> LOCK_OPEN = register("block.lock_open");
    /**
     * The id repeats the path given to OPEN_DOOR's register call, so change both together.
     */
    public static final SoundEvent OPEN_DOOR_EVENT = SoundEvent.createVariableRangeEvent(Ids.of("hbm", "block.open_door"));
    public static final RegistryObject<SoundEvent> OPEN_DOOR = REG.register(Registries.SOUND_EVENT, "block.open_door", () -> OPEN_DOOR_EVENT);
    /**
     * Paths under item. and door. share this same register; the path string names the sound, not
     * the field.
     */
    public static final RegistryObject<SoundEvent> PIN_UNLOCK = register("item.pin_unlock");
    public static final RegistryObject<SoundEvent> PIN_BREAK = register("item.pin_break");
    public static final RegistryObject<SoundEvent> TRANSITION_SEAL_OPEN = register("door.transition_seal_open");
    public static final RegistryObject<SoundEvent> WGH_START = register("door.wgh_start");
    public static final RegistryObject<SoundEvent> WGH_STOP = register("door.wgh_stop");
    public static final RegistryObject<SoundEvent> ALARM6 = register("door.alarm6");
    public static final RegistryObject<SoundEvent> SLIDING_DOOR_SHUT = register("door.sliding_door_shut");
    public static final RegistryObject<SoundEvent> SLIDING_DOOR_OPENED = register("door.sliding_door_opened");
    public static final RegistryObject<SoundEvent> SLIDING_DOOR_OPENING = register("door.sliding_door_opening");
    public static final RegistryObject<SoundEvent> GARAGE_MOVE = register("door.garage_move");
    public static final RegistryObject<SoundEvent> GARAGE_STOP = register("door.garage_stop");
    public static final RegistryObject<SoundEvent> LEVER = register("door.lever");
    public static final RegistryObject<SoundEvent> WGH_BIG_START = register("door.wgh_big_start");
    public static final RegistryObject<SoundEvent> WGH_BIG_STOP = register("door.wgh_big_stop");
    public static final RegistryObject<SoundEvent> QE_SLIDING_SHUT = register("door.qe_sliding_shut");
    public static final RegistryObject<SoundEvent> QE_SLIDING_OPENED = register("door.qe_sliding_opened");
    public static final RegistryObject<SoundEvent> QE_SLIDING_OPENING = register("door.qe_sliding_opening");
    public static final RegistryObject<SoundEvent> SLIDING_SEAL_OPEN = register("door.sliding_seal_open");
    public static final RegistryObject<SoundEvent> SLIDING_SEAL_STOP = register("door.sliding_seal_stop");
    /**
     * Wraps REG.sound to keep each field line short. As a static method it can be called from the
     * initializers above, but it reads REG, which must already be set.
     */
    private static RegistryObject<SoundEvent> register(String path) { return REG.sound(path); }
    public static void init() {}
}
