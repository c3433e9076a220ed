/*
 * Picks one of four impact sounds from a casing's shape and scaled size, with a volume fixed per
 * sound. It also turns the sound's registry handle into a SoundEvent on first use and keeps that
 * event on the constant.
 */
package com.selnera.particle.casing;

import com.selnera.registration.RegistryHandle;
import com.selnera.sound.ModSounds;

import net.minecraft.sounds.SoundEvent;

import org.jspecify.annotations.Nullable;

/**
 * The impact plink chosen by the casing's scaled volume;
 * shotgun shells always ring {@link #SHELL}.
 */
public enum CasingImpactSound {

    SHELL(0.5F),
    SMALL(0.5F),
    MEDIUM(0.5F),
    LARGE(1.0F);

    private static final float MEDIUM_SIZE = 3.0F;
    private static final float LARGE_SIZE = 100.0F;

    private final float volume;
    private @Nullable SoundEvent event;

    CasingImpactSound(float volume) {
        this.volume = volume;
    }

    static CasingImpactSound of(CasingShape shape, float scaleX, float scaleY, float scaleZ) {
        // Shotgun shells skip the size test, so their sound does not change with scale.
        if (shape == CasingShape.SHOTGUN) return SHELL;
        // Size is the product of the three scales: scales 2, 2 and 1 give 4, which is at least 3
        // but below 100, so the sound is MEDIUM.
        float size = scaleX * scaleY * scaleZ;
        if (size >= LARGE_SIZE) return LARGE;
        return size >= MEDIUM_SIZE ? MEDIUM : SMALL;
    }

    public RegistryHandle<SoundEvent> getSound() {
        return switch (this) {
            case SHELL -> ModSounds.WEAPON_CASING_SHELL;
            case SMALL -> ModSounds.WEAPON_CASING_SMALL;
            case MEDIUM -> ModSounds.WEAPON_CASING_MEDIUM;
            case LARGE -> ModSounds.WEAPON_CASING_LARGE;
        };
    }

    /** The resolved event, cached after the first lookup. */
    public SoundEvent getSoundEvent() {
        SoundEvent resolved = event;
        if (resolved == null) {
            event = resolved = getSound().get();
        }
        return resolved;
    }

    public float getVolume() {
        return volume;
    }
}
