/*
 * Wires the hbm:dr payload as a datapack sync carrying a recipe snapshot. The registered lambda
 * encodes RecipeSyncCodecs.snapshot(server) through RecipeSyncLayout.encode to form the payload.
 * On receipt, handle calls receive, which turns the buffer into a base and address pair and passes
 * them with the start index and length to RecipeSyncLayout.receiveFields. Bodies between 1 and
 * 67,108,864 bytes, or 64 MiB, are accepted by the codec.
 */
package com.selnera.packet.layout;

import com.selnera.inventory.recipes.loader.RecipeSyncCodecs;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;
import com.selnera.platform.Network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * S->C: datapack recipe snapshot. Codec:
 * {@code hbm:dr}.
 */
public final class PacketFamilyDatapackRecipes {
    public static final CustomPacketPayload.Type<EncodedPayload> TYPE = new CustomPacketPayload.Type<>(Identifier.parse("hbm:dr"));

    /** Minimum total raw body bytes. */
    public static final int MIN_BODY_BYTES = 1;
    /** Maximum total raw body bytes. */
    public static final int MAX_BODY_BYTES = 67108864;
    /**
     * Stream codec used by {@link Network} when wiring this family.
     */
    public static final StreamCodec<ByteBuf, EncodedPayload> STREAM_CODEC =
            EncodedPayload.variableCodec(TYPE, MIN_BODY_BYTES, MAX_BODY_BYTES, true);

    private PacketFamilyDatapackRecipes() {}

    /** Registers this family's datapack sync with {@link Network}. */
    public static void register() {
        CustomPacketPayload.Type<EncodedPayload> type = TYPE;
        // The cast() gives a view of STREAM_CODEC typed for RegistryFriendlyByteBuf, which this
        // DatapackSync takes.
        StreamCodec<RegistryFriendlyByteBuf, EncodedPayload> codec = STREAM_CODEC.cast();
        Network.datapackSync.add(new Network.DatapackSync<>(
                type,
                codec,
                PacketFamilyDatapackRecipes::handle,
                server -> RecipeSyncLayout.encode(RecipeSyncCodecs.snapshot(server))
        ));
    }

    private static void handle(EncodedPayload payload) {
        try {
            // No PayloadHandlerContext reaches handle on this path, so null is passed through
            // receive to RecipeSyncLayout.
            receive(payload.buffer(), null);
        } finally {
            // Closed in finally so the payload is released even when decoding the recipes throws.
            payload.close();
        }
    }

    /**
     * Receive side for the snapshot; {@link #handle} passes a null context.
     */
    public static void receive(ByteBuf decodedBuffer, PayloadHandlerContext context) {
        final int bufferStart = decodedBuffer.readerIndex();
        final int bodyBytes = decodedBuffer.readableBytes();
        final Object storageBase;
        final long storageAddress;
        // The array branch addresses the first readable byte as BA_BASE + arrayOffset +
        // bufferStart; the direct branch uses a null base with memoryAddress() + bufferStart.
        if (decodedBuffer.hasArray()) {
            storageBase = decodedBuffer.array();
            storageAddress = UnsafeHolder.BA_BASE + decodedBuffer.arrayOffset() + bufferStart;
        } else {
            storageBase = null;
            storageAddress = decodedBuffer.memoryAddress() + bufferStart;
        }
        RecipeSyncLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
    }
}
