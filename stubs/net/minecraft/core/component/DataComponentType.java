// Stand-in for Minecraft: net.minecraft.core.component.DataComponentType, which no registry serves. Only what the mod calls.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** A kind of component a stack (or block entity) carries, with how it is saved and synced. */
public interface DataComponentType<T> {
    Codec<DataComponentType<?>> CODEC = Codec.lazyInitialized(BuiltInRegistries.DATA_COMPONENT_TYPE::byNameCodec);
    StreamCodec<RegistryFriendlyByteBuf, DataComponentType<?>> STREAM_CODEC = StreamCodec.lazy(() -> ByteBufCodecs.registry(net.minecraft.core.registries.Registries.DATA_COMPONENT_TYPE));

    static <T> Builder<T> builder() { return new Builder<>(); }

    /** The codec it is saved with; null when it is never saved. */
    Codec<T> codec();

    StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec();

    /**
     * Minecraft's builder makes the type cache its encoded values when this is called; this stub
     * ignores the call and returns the builder unchanged.
     */
    default Codec<T> codecOrThrow() {
        Codec<T> codec = codec();
        if (codec == null) throw new IllegalStateException(this + " is not a persistent component");
        return codec;
    }

    default boolean isTransient() { return codec() == null; }

    boolean ignoreSwapAnimation();

    /** Builds a component type. */
    class Builder<T> {
        private Codec<T> codec;
        private StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;
        private boolean ignoreSwapAnimation;

        public Builder<T> persistent(Codec<T> codec) { this.codec = codec; return this; }

        public Builder<T> networkSynchronized(StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) { this.streamCodec = streamCodec; return this; }

        public Builder<T> cacheEncoding() { return this; }

        public Builder<T> ignoreSwapAnimation() { this.ignoreSwapAnimation = true; return this; }

        public DataComponentType<T> build() {
            Codec<T> c = codec;
            // With neither a codec nor a stream codec given, Minecraft's build() fails at once;
            // this stub still builds the type, and only a later streamCodec() call throws.
            StreamCodec<? super RegistryFriendlyByteBuf, T> s = streamCodec != null ? streamCodec : c != null ? ByteBufCodecs.fromCodecWithRegistries(c) : null;
            boolean ignore = ignoreSwapAnimation;
            return new DataComponentType<>() {
                @Override public Codec<T> codec() { return c; }
                @Override public StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec() {
                    if (s == null) throw new IllegalStateException(this + " is not synchronized");
                    return s;
                }
                @Override public boolean ignoreSwapAnimation() { return ignore; }
                @Override public String toString() { return String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this)); }
            };
        }
    }
}
