/*
 * Wraps a pre-encoded ByteBuf as a custom payload so packets travel and are handled without
 * per-field serialization. Outgoing payloads come from allocate, which reserves and writes a
 * clientbound wire prefix ahead of the body; incoming ones come from Codec.decode as retained
 * slices of the wire buffer. Receivers are bound either by the codec's network handler or by
 * prepareReceive, and run then invokes the handler and closes the payload. The static helpers
 * locate an EncodedPayload inside either direction of custom payload packet to mark it queued, run
 * it on the network thread or discard it, and close releases an incoming body exactly once.
 */
package com.selnera.packet.threading;

import com.selnera.Constants;
import com.selnera.packet.FarAudience;
import com.selnera.packet.PacketWire;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketBuffers;
import com.selnera.packet.compat.PayloadTypeNames;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.PooledByteBufAllocator;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.PacketListener;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.extensions.ICommonPacketListener;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class EncodedPayload extends ThreadedPayload implements Runnable, AutoCloseable, PayloadHandlerContext {
    public static final int MAX_SERVERBOUND_BYTES = 32767;
    public static final int MAX_CLIENTBOUND_BYTES = 1_048_576;
    public static final int MAX_DATAPACK_BYTES = 67_108_864;
    /**
     * Shared across all codecs and keyed by payload type; recording overwrites any earlier
     * recorder for the same type, and recordedPacket looks it up.
     */
    private static final ConcurrentHashMap<CustomPacketPayload.Type<EncodedPayload>, Function<ByteBuf, ClientboundBlockEntityDataPacket>>
        RECORDERS = new ConcurrentHashMap<>();

    private final CustomPacketPayload.Type<EncodedPayload> type;
    /**
     * True only for payloads made by Codec.decode; close clears it so the body is released no more
     * than once, and outgoing payloads are never released by close.
     */
    private boolean incoming;
    /**
     * Volatile because markQueued and discardIfUnqueued may be called from different threads.
     */
    private volatile boolean queued;
    private BiConsumer<EncodedPayload, PayloadHandlerContext> receiveHandler;
    private Object receiveContext;
    private PacketListener receiveListener;
    /**
     * Set at decode when the codec had a network receiver, which isNetwork reports.
     */
    private boolean networkThread;

    private EncodedPayload(
        CustomPacketPayload.Type<EncodedPayload> type,
        ByteBuf body,
        int wirePrefixLen,
        boolean incoming
    ) {
        super(body, wirePrefixLen);
        this.type = type;
        this.incoming = incoming;
    }

    public static EncodedPayload allocate(CustomPacketPayload.Type<EncodedPayload> type, int bodyBytes, boolean clientbound) {
        return allocate(type, bodyBytes, bodyBytes, clientbound, false, false);
    }

    public static EncodedPayload allocate(
        CustomPacketPayload.Type<EncodedPayload> type,
        int initialBodyBytes,
        int maxBodyBytes,
        boolean clientbound
    ) {
        return allocate(type, initialBodyBytes, maxBodyBytes, clientbound, false, false);
    }

    /** Allocates an encoded body without the wire prefix, for managed serialization. */
    public static EncodedPayload allocateManaged(
        CustomPacketPayload.Type<EncodedPayload> type,
        int initialBodyBytes,
        int maxBodyBytes,
        boolean clientbound,
        boolean registryAware
    ) {
        ByteBuf body = Unpooled.buffer(initialBodyBytes, maxBodyBytes);
        try {
            if (registryAware) body = PacketBuffers.registry(body, clientbound);
            return new EncodedPayload(type, body, 0, false);
        } catch (Throwable t) {
            body.release();
            throw t;
        }
    }

    public static EncodedPayload allocate(
        CustomPacketPayload.Type<EncodedPayload> type,
        int initialBodyBytes,
        int maxBodyBytes,
        boolean clientbound,
        boolean far,
        boolean registryAware
    ) {
        // Only clientbound payloads carry a prefix: the custom-payload packet id bytes followed by
        // the payload type's wire name.
        byte[] ccpId = clientbound ? PacketWire.ccpPacketIdBytes() : null;
        byte[] payloadId = ccpId == null ? null : PayloadTypeNames.wire(type);
        int prefixLen = ccpId == null ? 0 : ccpId.length + payloadId.length;
        // Computed in long and clamped, so a huge maxBodyBytes cannot overflow; for example a
        // 5-byte prefix with a 2-byte body cap gives capacity 7.
        int maxCapacity = (int)Math.min(Integer.MAX_VALUE, (long)prefixLen + maxBodyBytes);
        // Clientbound payloads use a pooled direct buffer unless transport is managed; everything
        // else uses a heap buffer, which the layouts address through its array.
        ByteBuf body = clientbound && !PacketWire.managedTransport()
            ? PooledByteBufAllocator.DEFAULT.directBuffer(prefixLen + initialBodyBytes, maxCapacity)
            : Unpooled.buffer(prefixLen + initialBodyBytes, maxCapacity);
        try {
            if (ccpId != null) {
                // Writing the prefix first leaves the writer index just past it, where encoders
                // start writing the body.
                body.writeBytes(ccpId);
                body.writeBytes(payloadId);
            }
            if (registryAware) body = PacketBuffers.registry(body, clientbound);
            // The far flag only picks the FarEncodedPayload subclass, which differs by
            // implementing FarAudience.
            return far ? new FarEncodedPayload(type, body, prefixLen) : new EncodedPayload(type, body, prefixLen, false);
        } catch (Throwable t) {
            // The raw buffer is released if the prefix write or registry wrapping fails, so
            // callers never receive a half-built payload.
            body.release();
            throw t;
        }
    }

    public static StreamCodec<ByteBuf, EncodedPayload> codec(
        CustomPacketPayload.Type<EncodedPayload> type,
        int bodyBytes
    ) {
        return new Codec(type, bodyBytes, bodyBytes, false);
    }

    public static StreamCodec<ByteBuf, EncodedPayload> variableCodec(
        CustomPacketPayload.Type<EncodedPayload> type,
        int minBodyBytes,
        int maxBodyBytes
    ) {
        return variableCodec(type, minBodyBytes, maxBodyBytes, false);
    }

    public static StreamCodec<ByteBuf, EncodedPayload> variableCodec(
        CustomPacketPayload.Type<EncodedPayload> type,
        int minBodyBytes,
        int maxBodyBytes,
        boolean registryAware
    ) {
        return new Codec(type, minBodyBytes, maxBodyBytes, registryAware);
    }

    public static final class Codec implements StreamCodec<ByteBuf, EncodedPayload> {
        private final CustomPacketPayload.Type<EncodedPayload> type;
        private final int minBodyBytes;
        private final int maxBodyBytes;
        private final boolean registryAware;
        private volatile BiConsumer<EncodedPayload, PayloadHandlerContext> networkReceiver;

        private Codec(CustomPacketPayload.Type<EncodedPayload> type, int minBodyBytes, int maxBodyBytes, boolean registryAware) {
            this.type = type;
            this.minBodyBytes = minBodyBytes;
            this.maxBodyBytes = maxBodyBytes;
            this.registryAware = registryAware;
        }

        @SuppressWarnings({"rawtypes", "unchecked"})
        public <T extends CustomPacketPayload> void networkHandler(
            BiConsumer<T, PayloadHandlerContext> receiver
        ) {
            // The raw cast lets a receiver typed for a payload subtype be stored as an
            // EncodedPayload receiver; the field is volatile so decode sees a handler registered
            // from another thread.
            this.networkReceiver = (payload, ctx) -> ((BiConsumer)receiver).accept(payload, ctx);
        }

        public void recording(
            Function<ByteBuf, ClientboundBlockEntityDataPacket> recorder
        ) {
            RECORDERS.put(type, recorder);
        }

        @Override
        public EncodedPayload decode(ByteBuf wire) {
            int length = wire.readableBytes();
            // The whole readable remainder is the body; a length outside [minBodyBytes,
            // maxBodyBytes] throws before anything is allocated.
            if (length < minBodyBytes || length > maxBodyBytes)
                throw new DecoderException("Invalid "
                    + this.type.id() + " length");
            // A retained slice shares the wire memory but owns an extra reference, so the body
            // outlives the wire buffer until close releases it.
            ByteBuf body = wire.readRetainedSlice(length);
            try {
                // Registry access is copied only when the codec asks for it and the wire buffer
                // supplies one.
                if (registryAware && wire instanceof RegistryFriendlyByteBuf registryWire) {
                    body = new RegistryFriendlyByteBuf(body, registryWire.registryAccess());
                }
                EncodedPayload payload = new EncodedPayload(this.type, body, 0, true);
                // The receiver is captured at decode time; a handler registered later does not
                // affect payloads already decoded.
                payload.receiveHandler = this.networkReceiver;
                payload.networkThread = payload.receiveHandler != null;
                return payload;
            } catch (Throwable t) {
                body.release();
                throw t;
            }
        }

        @Override
        public void encode(ByteBuf out, EncodedPayload value) {
            value.writeManagedBody(out);
        }
    }

    /** Encoded payload addressed to a far audience. */
    private static final class FarEncodedPayload extends EncodedPayload implements FarAudience {
        private FarEncodedPayload(
            CustomPacketPayload.Type<EncodedPayload> type,
            ByteBuf body,
            int wirePrefixLen
        ) {
            super(type, body, wirePrefixLen, false);
        }
    }

    public void prepareReceive(
        Player player,
        BiConsumer<EncodedPayload, PayloadHandlerContext> receiver,
        PacketListener listener
    ) {
        // The player form takes the listener separately; the IPayloadContext form below reads it
        // from the context, and player() resolves either kind of stored context.
        this.receiveContext = player;
        this.receiveHandler = receiver;
        this.receiveListener = listener;
    }

    public void prepareReceive(
        IPayloadContext context,
        BiConsumer<EncodedPayload, PayloadHandlerContext> receiver
    ) {
        this.receiveContext = context;
        this.receiveHandler = receiver;
        this.receiveListener = context.listener();
    }

    /**
     * Rebinds only the player that player() returns, leaving handler and listener as they were.
     */
    public PayloadHandlerContext context(Player player) {
        this.receiveContext = player;
        return this;
    }

    @Override
    public Player player() {
        return receiveContext instanceof IPayloadContext context ? context.player() : (Player)receiveContext;
    }

    public void markQueued() {
        queued = true;
    }

    @Override
    public void run() {
        try {
            // The handler is skipped once the listener stops accepting messages, such as after a
            // disconnect.
            if (receiveListener.isAcceptingMessages()) receiveHandler.accept(this, this);
        } catch (Exception e) {
            Constants.LOG.error("Failed to process incoming payload {}", type.id(), e);
            ((ICommonPacketListener)receiveListener)
                .disconnect(Component.translatable("multiplayer.disconnect.invalid_packet"));
        } finally {
            // Runs in every case, so the incoming body is released whether handled, skipped or
            // failed.
            close();
        }
    }

    @Override
    public synchronized void close() {
        // Synchronized with the flag cleared before release, so concurrent or repeated calls
        // release at most once.
        if (!incoming) return;
        incoming = false;
        release();
    }

    public static void markQueued(Packet<?> packet) {
        EncodedPayload payload = incoming(packet);
        if (payload != null) payload.markQueued();
    }

    public static boolean isEncoded(Packet<?> packet) {
        return incoming(packet) != null;
    }

    public static boolean isNetwork(Packet<?> packet) {
        EncodedPayload payload = incoming(packet);
        return payload != null && payload.networkThread;
    }

    /**
     * Invokes the codec's network receiver with null as the context and closes the payload
     * afterwards even if the handler throws.
     */
    public static void receiveNetwork(Packet<?> packet) {
        EncodedPayload payload = incoming(packet);
        try {
            payload.receiveHandler.accept(payload, null);
        } finally {
            payload.close();
        }
    }

    public static void discard(Packet<?> packet) {
        EncodedPayload payload = incoming(packet);
        if (payload != null) payload.close();
    }

    public static void discardIfUnqueued(Packet<?> packet) {
        EncodedPayload payload = incoming(packet);
        // A payload marked queued keeps its body, because the queued run still needs it and closes
        // it itself.
        if (payload != null && !payload.queued) payload.close();
    }

    private static EncodedPayload incoming(Packet<?> packet) {
        // Both clientbound and serverbound custom payload packets are searched; any other packet
        // or payload type gives null.
        if (packet instanceof ClientboundCustomPayloadPacket clientbound)
            return clientbound.payload() instanceof EncodedPayload payload ? payload : null;
        if (packet instanceof ServerboundCustomPayloadPacket serverbound)
            return serverbound.payload() instanceof EncodedPayload payload ? payload : null;
        return null;
    }

    public ByteBuf buffer() {
        // Returns the full buffer including any wire prefix; bodyReaderIndex gives the prefix
        // length where the body starts.
        return getCompiledBuffer();
    }

    public ByteBuf bodyBuffer() {
        return getCompiledBuffer();
    }

    public int bodyReaderIndex() {
        return wirePrefixLen;
    }

    public ClientboundBlockEntityDataPacket recordedPacket() {
        Function<ByteBuf, ClientboundBlockEntityDataPacket> recorder = RECORDERS.get(type);
        if (recorder == null) return null;
        // A duplicate shares content but has its own indices, so the recorder can consume the body
        // without moving this payload's reader index.
        ByteBuf body = getCompiledBuffer().duplicate();
        body.readerIndex(wirePrefixLen);
        return recorder.apply(body);
    }

    @Override
    public void toBytes(ByteBuf buf) {
        var all = getCompiledBuffer();
        // Copies from the end of the prefix up to the writer index, leaving the prefix out and the
        // source indices unchanged.
        buf.writeBytes(all, wirePrefixLen, all.writerIndex() - wirePrefixLen);
    }

    @Override
    public CustomPacketPayload.Type<EncodedPayload> type() {
        return type;
    }
}
