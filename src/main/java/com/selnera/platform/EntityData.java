package com.selnera.platform;

import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;

/** Platform data-attachment seam: {@link AttachmentType}. */
public class EntityData {

    /**
     * Fails with IllegalStateException when the hbm namespace was already subscribed by either
     * overload.
     */
    public static void subscribe(IEventBus modBus) {
        NeoForgeAttachments.subscribe("hbm", modBus);
    }

    /** Binds {@code namespace}'s attachment registry to the bus; entries may span any
     *  number of namespaces, each subscribed once. */
    public static void subscribe(String namespace, IEventBus modBus) {
        NeoForgeAttachments.subscribe(namespace, modBus);
    }

    /** Binds {@code namespace}'s attachments on a loader with no NeoForge mod bus (Forge, Fabric): each
     *  is registered when it is declared. */
    public static void subscribe(String namespace) {
        NeoForgeAttachments.subscribe(namespace);
    }

    /**
     * The copy flag sets copy-on-death; the namespace of id must already be subscribed.
     */
    public static <T> Supplier<AttachmentType<T>> register(final Identifier id, final Supplier<T> factory, final MapCodec<T> serializer, final boolean copy) {
        return NeoForgeAttachments.register(id, factory, serializer, copy);
    }
}
