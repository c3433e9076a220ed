/*
 * Turns off positional panning for explosion sounds that were marked through
 * hbm$originalStereoExplosion and play from a two-channel buffer, and sets their gain by hand
 * instead. Hooks on setVolume, linearAttenuation, disableAttenuation and setSelfPosition record
 * the raw volume, range and source position. Only once a stereo buffer is attached does the
 * channel switch to attenuated gain. From then on, setVolume returns the attenuated value and each
 * stream update applies it again. Unmarked channels are left untouched.
 */
package com.selnera.mixin;

import com.selnera.client.sound.OriginalStereoExplosion;
import com.mojang.blaze3d.audio.Channel;
import com.mojang.blaze3d.audio.SoundBuffer;

import java.nio.FloatBuffer;

import net.minecraft.client.sounds.AudioStream;
import net.minecraft.world.phys.Vec3;

import org.lwjgl.openal.AL;
import org.lwjgl.openal.AL10;
import org.lwjgl.openal.SOFTSourceSpatialize;
import org.lwjgl.system.MemoryStack;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * For a marked explosion played from a stereo buffer, replaces the output gain with
 * the volume scaled by a linear distance attenuation computed from the listener position.
 */
@Mixin(Channel.class)
public abstract class MixinExplosionSoundChannel implements OriginalStereoExplosion {

    @Shadow @Final public int source;

    /**
     * Set only by hbm$originalStereoExplosion; every hook checks it first.
     */
    @Unique private boolean hbm$explosion;
    /**
     * Set once a two-channel buffer is attached; until then setVolume passes the raw volume
     * through.
     */
    @Unique private boolean hbm$stereo;
    /**
     * Last raw volume requested, kept so the gain can be recomputed later.
     */
    @Unique private float hbm$volume;
    /**
     * Infinity means no attenuation, which is also the state before any range is set.
     */
    @Unique private float hbm$distance = Float.POSITIVE_INFINITY;
    /**
     * Source position from setSelfPosition, compared against the listener on each recomputation.
     */
    @Unique private double hbm$x;
    @Unique private double hbm$y;
    @Unique private double hbm$z;

    @Override
    public void hbm$originalStereoExplosion() {
        this.hbm$explosion = true;
    }

    @ModifyVariable(method = "setVolume", at = @At(value = "HEAD"), argsOnly = true)
    private float hbm$volume(float volume) {
        if (!this.hbm$explosion) return volume;

        // Stored even before stereo is known, so that hbm$buffer can attenuate it later.
        this.hbm$volume = volume;
        return this.hbm$stereo ? this.hbm$attenuatedVolume() : volume;
    }

    // Remembers the attenuation range configured for the source.
    @Inject(method = "linearAttenuation", at = @At("TAIL"))
    private void hbm$distance(float soundDistance, CallbackInfo ci) {
        if (this.hbm$explosion) this.hbm$distance = soundDistance;
    }

    @Inject(method = "disableAttenuation", at = @At("TAIL"))
    private void hbm$noDistance(CallbackInfo ci) {
        if (this.hbm$explosion) this.hbm$distance = Float.POSITIVE_INFINITY;
    }

    @Inject(method = "setSelfPosition", at = @At("HEAD"))
    private void hbm$position(Vec3 position, CallbackInfo ci) {
        if (!this.hbm$explosion) return;

        this.hbm$x = position.x;
        this.hbm$y = position.y;
        this.hbm$z = position.z;
    }

    @Inject(method = "attachStaticBuffer", at = @At("HEAD"))
    private void hbm$staticBuffer(SoundBuffer sound, CallbackInfo ci) {
        this.hbm$buffer(sound.format().getChannels());
    }

    @Inject(method = "attachBufferStream", at = @At("HEAD"))
    private void hbm$stream(AudioStream stream, CallbackInfo ci) {
        this.hbm$buffer(stream.getFormat().getChannels());
    }

    @Unique
    private void hbm$buffer(int channels) {
        // Mono buffers keep normal OpenAL spatial attenuation.
        if (!this.hbm$explosion || channels != 2) return;

        this.hbm$stereo = true;

        // Where the OpenAL Soft extension is available, spatialization is switched off explicitly.
        if (AL.getCapabilities().AL_SOFT_source_spatialize) {
            AL10.alSourcei(this.source, SOFTSourceSpatialize.AL_SOURCE_SPATIALIZE_SOFT, AL10.AL_FALSE);
        }

        // Applied right away because a volume set before the buffer was attached went through
        // unattenuated.
        AL10.alSourcef(this.source, AL10.AL_GAIN, this.hbm$attenuatedVolume());
    }

    // Streamed stereo explosions re-apply the attenuated gain on every stream update.
    @Inject(method = "updateStream", at = @At("HEAD"))
    private void hbm$updateVolume(CallbackInfo ci) {
        if (this.hbm$stereo) AL10.alSourcef(this.source, AL10.AL_GAIN, this.hbm$attenuatedVolume());
    }

    @Unique
    private float hbm$attenuatedVolume() {
        // With attenuation disabled, the raw volume is returned unchanged.
        if (this.hbm$distance == Float.POSITIVE_INFINITY) return this.hbm$volume;

        // Stack memory for the listener position is freed when the try block closes.
        try (MemoryStack stack = MemoryStack.stackPush()) {
            FloatBuffer listenerPosition = stack.mallocFloat(3);
            AL10.alGetListenerfv(AL10.AL_POSITION, listenerPosition);
            double dx = this.hbm$x - listenerPosition.get(0);
            double dy = this.hbm$y - listenerPosition.get(1);
            double dz = this.hbm$z - listenerPosition.get(2);
            // Linear falloff clamped at zero: with a range of 16, a listener 4 away gives 1 - 4/16
            // = 0.75, and a listener 20 away gives 0.
            float multiplier = (float) Math.max(0D, 1D - Math.sqrt(dx * dx + dy * dy + dz * dz) / this.hbm$distance);
            return this.hbm$volume * multiplier;
        }
    }
}
