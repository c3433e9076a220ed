// Stand-in for NeoForge: net.neoforged.neoforge.attachment.AttachmentType, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import org.jspecify.annotations.Nullable;

/** A kind of data attached to holders: its default value, how it is saved and how it is copied. */
public final class AttachmentType<T> {
    private final Supplier<T> defaultValueSupplier;
    private final @Nullable MapCodec<T> codec;
    private final boolean copyOnDeath;
    private final @Nullable IAttachmentCopyHandler<T> copyHandler;

    private AttachmentType(Builder<T> builder) {
        this.defaultValueSupplier = builder.defaultValueSupplier;
        this.codec = builder.codec;
        this.copyOnDeath = builder.copyOnDeath;
        this.copyHandler = builder.copyHandler;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValueSupplier) {
        return new Builder<>(defaultValueSupplier);
    }

    public T createDefault() {
        return defaultValueSupplier.get();
    }

    public @Nullable MapCodec<T> codec() {
        return codec;
    }

    public boolean copyOnDeath() {
        return copyOnDeath;
    }

    public @Nullable IAttachmentCopyHandler<T> copyHandler() {
        return copyHandler;
    }

    public static class Builder<T> {
        private final Supplier<T> defaultValueSupplier;
        private @Nullable MapCodec<T> codec;
        private boolean copyOnDeath;
        private @Nullable IAttachmentCopyHandler<T> copyHandler;

        private Builder(Supplier<T> defaultValueSupplier) {
            this.defaultValueSupplier = defaultValueSupplier;
        }

        /** Saves the attachment with {@code codec}. */
        public Builder<T> serialize(MapCodec<T> codec) {
            this.codec = codec;
            return this;
        }

        /** Keeps the attachment on a player that respawns after death. */
        public Builder<T> copyOnDeath() {
            if (codec == null) {
                throw new IllegalStateException("copyOnDeath requires a serializer");
            }
            this.copyOnDeath = true;
            return this;
        }

        public Builder<T> copyHandler(IAttachmentCopyHandler<T> copyHandler) {
            this.copyHandler = copyHandler;
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(this);
        }
    }
}
