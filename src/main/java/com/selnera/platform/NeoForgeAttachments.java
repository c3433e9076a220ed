package com.selnera.platform;

import com.selnera.registration.Registrar;
import com.mojang.serialization.MapCodec;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Per-namespace deferred registers for data attachment types. A namespace must be
 * bound to its mod bus through {@link #subscribe} before entries are registered in it.
 */
public final class NeoForgeAttachments {

    private static final Map<String, DeferredRegister<AttachmentType<?>>> REGISTERS = new ConcurrentHashMap<>();
    private static final Set<String> SUBSCRIBED = ConcurrentHashMap.newKeySet();
    /** The subscribed namespaces that no mod bus registers, whose types are registered as they are declared. */
    private static final Set<String> IMMEDIATE = ConcurrentHashMap.newKeySet();

    private NeoForgeAttachments() {}

    /** One register per namespace, created lazily; entries may span any number of them. */
    private static DeferredRegister<AttachmentType<?>> registers(String namespace) {
        // computeIfAbsent makes sure one register exists per namespace even under concurrent
        // calls.
        return REGISTERS.computeIfAbsent(namespace, n -> DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, n));
    }

    /**
     * Binds everything registered under {@code namespace} to {@code modBus}
     * - once per namespace, so a second subscription is an error.
     */
    public static void subscribe(String namespace, IEventBus modBus) {
        // The namespace is marked before the register is bound, so a failing bind still blocks a
        // retry.
        if (!SUBSCRIBED.add(namespace)) throw new IllegalStateException("namespace " + namespace + " is already subscribed");
        registers(namespace).register(modBus);
    }

    /**
     * Subscribes {@code namespace} for a loader with no NeoForge mod bus (Forge, Fabric), which
     * registers straight into the registries: each attachment type is built and registered when it
     * is declared. Once per namespace, as with a bus.
     */
    public static void subscribe(String namespace) {
        if (!SUBSCRIBED.add(namespace)) throw new IllegalStateException("namespace " + namespace + " is already subscribed");
        IMMEDIATE.add(namespace);
    }

    /**
     * Registers a serialized attachment with the given default factory and codec,
     * optionally copied on death.
     */
    public static <T> Supplier<AttachmentType<T>> register(Identifier id, Supplier<T> defaultFactory, MapCodec<T> codec, boolean copyOnDeath) {
        return register(id, () -> {
            AttachmentType.Builder<T> b = AttachmentType.builder(defaultFactory).serialize(codec);
            if (copyOnDeath) b.copyOnDeath();
            return b.build();
        });
    }

    /**
     * Registers an attachment type built by {@code factory}; fails when registration
     * is closed or the id's namespace has not been subscribed.
     */
    public static <T> Supplier<AttachmentType<T>> register(Identifier id, Supplier<AttachmentType<T>> factory) {
        // Checks run in order: closed registration fails first, then a namespace never subscribed.
        Registrar.assertOpen("Attachments.register(" + id + ")");
        if (!SUBSCRIBED.contains(id.getNamespace())) {
            throw new IllegalStateException(id + ": no mod subscribed namespace " + id.getNamespace());
        }
        if (IMMEDIATE.contains(id.getNamespace())) {
            AttachmentType<T> type = Registry.register(NeoForgeRegistries.ATTACHMENT_TYPES, id, factory.get());
            return () -> type;
        }
        // The id's path becomes the entry name inside its namespace register.
        return registers(id.getNamespace()).register(id.getPath(), factory);
    }
}
