package com.selnera.client.sound;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

/**
 * A looped sound whose owner moves and tunes it while it plays, and keeps it alive: it stops on its
 * own {@code keepAlive} ticks after the last refresh, and fades out towards its range. It may follow an entity, and may belong to a
 * machine whose core block it remembers.
 */
public class AudioDynamic extends AbstractTickableSoundInstance {
    private final SoundEvent event;
    private final int keepAlive;
    private int timeout;
    private float maxVolume;
    private float range;
    private long machineCore = Long.MIN_VALUE;
    private @Nullable Entity following;

    public AudioDynamic(SoundEvent sound, SoundSource category, float x, float y, float z, float volume, float range,
                        float pitch, int keepAlive) {
        super(sound, category, SoundInstance.createUnseededRandom());
        this.event = sound;
        this.x = x;
        this.y = y;
        this.z = z;
        this.maxVolume = volume;
        this.volume = volume;
        this.range = range;
        this.pitch = pitch;
        this.keepAlive = keepAlive;
        this.timeout = keepAlive;
        this.looping = true;
        this.delay = 0;
    }

    /** The packed position of the machine that plays this sound, or {@link Long#MIN_VALUE} for none. */
    public long machineCore() {
        return machineCore;
    }

    public void machineCore(long core) {
        this.machineCore = core;
    }

    @Override
    public void tick() {
        if (following != null) {
            if (following.isRemoved()) {
                end();
                return;
            }
            x = following.getX();
            y = following.getY();
            z = following.getZ();
        }
        // Heard at the set volume next to the source, fading linearly to nothing at the range.
        Player listener = Minecraft.getInstance().player;
        if (listener != null && range > 0) {
            volume = maxVolume * (float) Math.max(0.0, 1.0 - Math.sqrt(listener.distanceToSqr(x, y, z)) / range);
        }
        if (--timeout <= 0) end();
    }

    public void refresh() {
        timeout = keepAlive;
    }

    public void moveTo(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void follow(Entity entity) {
        this.following = entity;
    }

    public void setVolume(float volume) {
        this.maxVolume = volume;
        this.volume = volume;
    }

    public void setRange(float range) {
        this.range = range;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void end() {
        stop();
    }

    /** A new, unstopped sound with this one's settings, its machine and the entity it follows. */
    AudioDynamic copy() {
        AudioDynamic copy = new AudioDynamic(event, source, (float) x, (float) y, (float) z, maxVolume, range, pitch, keepAlive);
        copy.machineCore = machineCore;
        copy.following = following;
        return copy;
    }
}
