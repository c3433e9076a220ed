// Stand-in for Minecraft's Mojang libraries: com.mojang.blaze3d.audio.SoundBuffer, which no registry serves. Only what the mod calls.
package com.mojang.blaze3d.audio;

import java.nio.ByteBuffer;
import javax.sound.sampled.AudioFormat;

public class SoundBuffer {
    private final ByteBuffer data;
    private final AudioFormat format;

    public SoundBuffer(ByteBuffer data, AudioFormat format) {
        this.data = data;
        this.format = format;
    }

    public AudioFormat format() {
        return this.format;
    }
}
