/*
 * Decodes a pre-join sync body that carries recipe pool keys, using a single layout with no
 * variant switch. register gives Network the codec, the handler and a supplier that encodes the
 * keys of GenericRecipes.pools(). On receipt, handle passes the buffer to receive, which locates
 * the readable bytes and hands them with their start and length to
 * BlueprintPoolSyncLayout.receiveFields.
 */
package com.selnera.packet.layout;

import com.selnera.inventory.recipes.loader.GenericRecipes;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;
import com.selnera.platform.Network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PacketFamilyPrejoinBlueprintPools {

    public static final CustomPacketPayload.Type<EncodedPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.parse("hbm:bp"));
    public static final int MIN_BODY_BYTES = 1;
    public static final int MAX_BODY_BYTES = 1048576;
    public static final StreamCodec<ByteBuf, EncodedPayload> STREAM_CODEC = EncodedPayload.variableCodec(TYPE, MIN_BODY_BYTES, MAX_BODY_BYTES, false);

    private PacketFamilyPrejoinBlueprintPools() {
    }

    public static void register() {
        // The lambda calls encode each time it is invoked, so the key set is read from
        // GenericRecipes.pools() at that moment rather than when register runs.
        Network.registerPreJoinSync(TYPE, STREAM_CODEC, PacketFamilyPrejoinBlueprintPools::handle, () -> BlueprintPoolSyncLayout.encode(GenericRecipes.pools().keySet()));
    }

    private static void handle(EncodedPayload payload) {
        try {
            // This handler has no context, so the layout is given null for it, while other callers
            // of receive may pass a real one. close runs in finally even if decoding throws.
            receive(payload.buffer(), null);
        } finally {
            payload.close();
        }
    }

    public static void receive(ByteBuf decodedBuffer, PayloadHandlerContext context) {
        int bufferStart = decodedBuffer.readerIndex();
        int bodyBytes = decodedBuffer.readableBytes();
        // Heap buffers are read through their backing array, direct buffers through their raw address
        final Object storageBase;
        final long storageAddress;
        if (decodedBuffer.hasArray()) {
            storageBase = decodedBuffer.array();
            storageAddress = UnsafeHolder.BA_BASE + decodedBuffer.arrayOffset() + bufferStart;
        } else {
            storageBase = null;
            storageAddress = decodedBuffer.memoryAddress() + bufferStart;
        }
        // Every body goes to this one layout, whatever its first byte holds.
        BlueprintPoolSyncLayout.receiveFields(decodedBuffer, context, storageBase, storageAddress, bufferStart, bodyBytes);
    }
}
