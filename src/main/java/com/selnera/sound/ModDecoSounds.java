/*
 * Registers two platemetal block sounds under the hbm namespace. Each one is also kept as a plain
 * SoundEvent built in advance, which code can use directly, and the registration supplier hands
 * over that same instance. Calling the empty init() loads the class and runs these field
 * initializers.
 */
package com.selnera.sound;

import com.selnera.registration.Reg;

import dev.golem.core.Ids;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;

public final class ModDecoSounds {
    private ModDecoSounds() {}

    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(Registries.SOUND_EVENT, "hbm");
    private static final Reg REG = Reg.of(SOUNDS);
    /**
     * The id repeats the path given to PLATEMETAL_PLACE's register call, so renaming one means
     * renaming the other.
     */
    public static final SoundEvent PLATEMETAL_PLACE_EVENT = SoundEvent.createVariableRangeEvent(Ids.of("hbm", "block.platemetal_place"));
    public static final SoundEvent PLATEMETAL_STEP_EVENT = SoundEvent.createVariableRangeEvent(Ids.of("hbm", "step.platemetal"));
    public static final RegistryObject<SoundEvent> PLATEMETAL_PLACE = REG.register(Registries.SOUND_EVENT, "block.platemetal_place", () -> PLATEMETAL_PLACE_EVENT);
    public static final RegistryObject<SoundEvent> PLATEMETAL_STEP = REG.register(Registries.SOUND_EVENT, "step.platemetal", () -> PLATEMETAL_STEP_EVENT);
    public static void init() {}
}
