// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.LivingHurtAccess, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;

import org.jspecify.annotations.Nullable;

/** Implemented by living entities (through the library's mixin): their hurt sound for a damage source. */
public interface LivingHurtAccess {
    @Nullable SoundEvent golem$hurtSound(DamageSource source);
}
