// Stand-in for Minecraft's Mojang libraries: com.mojang.blaze3d.audio.Channel, which no registry serves. Only what the mod calls.
package com.mojang.blaze3d.audio;

import net.minecraft.client.sounds.AudioStream;
import net.minecraft.world.phys.Vec3;

public class Channel implements com.selnera.client.sound.OriginalStereoExplosion {
    public final int source;
    private float volume = 1.0F;

    public Channel(int source) {
        this.source = source;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return this.volume;
    }

    public void linearAttenuation(float distance) {
    }

    public void disableAttenuation() {
    }

    public void setSelfPosition(Vec3 position) {
    }

    public void attachStaticBuffer(SoundBuffer buffer) {
    }

    public void attachBufferStream(AudioStream stream) {
    }

    public void updateStream() {
    }

    // The loaders' compile-time interface injection (OriginalStereoExplosion); the mod's mixin replaces these at run time.
    public void hbm$originalStereoExplosion() { throw new AbstractMethodError("Channel.hbm$originalStereoExplosion: supplied by the mod's mixin"); }
}
