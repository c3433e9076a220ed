// Stand-in for NeoForge: net.neoforged.neoforge.network.registration.PayloadRegistrar, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.network.registration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Records the payload types a mod sends and receives, with their codecs and handlers; registrars
 * made from one another share one list of registrations.
 */
public class PayloadRegistrar {
    public enum Flow { TO_CLIENT, TO_SERVER }

    public enum Protocol { PLAY, CONFIGURATION }

    public record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<?, T> codec, IPayloadHandler<T> handler, Flow flow, Protocol protocol, HandlerThread thread,
            String version) {}

    private final String version;
    private final HandlerThread thread;
    private final List<Registration<?>> registrations;

    public PayloadRegistrar(String version) {
        this(version, HandlerThread.MAIN, new ArrayList<>());
    }

    private PayloadRegistrar(String version, HandlerThread thread, List<Registration<?>> registrations) {
        this.version = version;
        this.thread = thread;
        this.registrations = registrations;
    }

    /** A registrar whose handlers run on {@code thread}. */
    public PayloadRegistrar executesOn(HandlerThread thread) {
        return new PayloadRegistrar(version, thread, registrations);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(new Registration<>(type, codec, handler, Flow.TO_CLIENT, Protocol.PLAY, thread, version));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(new Registration<>(type, codec, handler, Flow.TO_SERVER, Protocol.PLAY, thread, version));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar configurationToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(new Registration<>(type, codec, handler, Flow.TO_CLIENT, Protocol.CONFIGURATION, thread, version));
    }

    /**
     * Registrations only collect in this list, which registrars made by executesOn share, and
     * nothing here reads them to send or receive packets, unlike NeoForge, which hands each
     * registration to its network registry.
     */
    private PayloadRegistrar add(Registration<?> registration) {
        for (Registration<?> existing : registrations) {
            if (existing.type().id().equals(registration.type().id()) && existing.flow() == registration.flow()
                    && existing.protocol() == registration.protocol()) {
                throw new IllegalStateException("Payload " + registration.type().id() + " is already registered");
            }
        }
        registrations.add(registration);
        return this;
    }

    public List<Registration<?>> getRegistrations() {
        return Collections.unmodifiableList(registrations);
    }
}
