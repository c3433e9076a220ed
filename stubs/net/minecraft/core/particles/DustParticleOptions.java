// Stand-in for Minecraft: net.minecraft.core.particles.DustParticleOptions, which no registry serves. Only what the mod calls.
package net.minecraft.core.particles;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** A coloured dust particle of a size. */
public record DustParticleOptions(int color, float scale) implements ParticleOptions {
    public static final DustParticleOptions REDSTONE = new DustParticleOptions(0xFF0000, 1.0F);
    /**
     * Minecraft clamps the scale into 0.01 to 4 on construction; this record keeps any value, say
     * 10, and only CODEC rejects it.
     */
    public static final MapCodec<DustParticleOptions> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.INT.fieldOf("color").forGetter(DustParticleOptions::color),
            Codec.floatRange(0.01F, 4.0F).fieldOf("scale").forGetter(DustParticleOptions::scale)).apply(i, DustParticleOptions::new));
    public static final StreamCodec<ByteBuf, DustParticleOptions> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, DustParticleOptions::color, ByteBufCodecs.FLOAT, DustParticleOptions::scale, DustParticleOptions::new);

    @Override
    public ParticleType<DustParticleOptions> getType() { return ParticleTypes.DUST; }
}
