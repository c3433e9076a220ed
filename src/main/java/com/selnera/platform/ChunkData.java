package com.selnera.platform;

import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.attachment.AttachmentType;

/** Platform data-attachment seam: {@link AttachmentType} entries in the {@code hbm} namespace. */
public class ChunkData {

    /** Registers a serialized attachment whose copy handler hands over the same instance. */
    public static <T> Supplier<AttachmentType<T>> register(String name, final Supplier<T> factory, final MapCodec<T> serializer) {
        // The copy handler returns the same attachment object, so the source and the copy share
        // its state.
        return NeoForgeAttachments.register(Identifier.fromNamespaceAndPath("hbm", name),
                () -> AttachmentType.builder(factory).serialize(serializer).copyHandler((attachment, holder, registries) -> attachment).build());
    }
}
