/*
 * Synchronises the full recipe list as one variable-length body of 1 byte up to 64 MiB. encode
 * serialises the list with RecipeSyncCodecs.RECIPES through a registry-aware view of the payload
 * buffer. receiveFields decodes it with the same codec and hands it to
 * SyncPacketHandlers.publishRecipes.
 */
package com.selnera.packet.layout;

import com.selnera.inventory.recipes.loader.RecipeSyncCodecs;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketBuffers;
import com.selnera.packet.sync.SyncPacketHandlers;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.crafting.RecipeHolder;

public final class RecipeSyncLayout {
    public static final int VARIANT = 0;
    public static final int VARIANT_BITS = 0;
    public static final int MIN_BODY_BYTES = 1;
    public static final int MAX_BODY_BYTES = 67108864;

    private RecipeSyncLayout() {
    }

    public static EncodedPayload encode(List<RecipeHolder<?>> recipes) {
        EncodedPayload payload = EncodedPayload.allocateManaged(
                PacketFamilyDatapackRecipes.TYPE, MIN_BODY_BYTES, MAX_BODY_BYTES, true, true);
        try {
            ByteBuf buf = payload.buffer();
            RegistryFriendlyByteBuf registryBuf = PacketBuffers.registry(buf, true);
            RecipeSyncCodecs.RECIPES.encode(registryBuf, recipes);
            return payload;
        } catch (Throwable t) {
            payload.release();
            throw t;
        }
    }

    static void receiveFields(
            ByteBuf buf, PayloadHandlerContext ctx, Object base,
            long address, int readerIndex, int length) {
        // Only a lower bound applies here; the codec itself determines how many bytes the list
        // occupies.
        if (length < MIN_BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        }

        RegistryFriendlyByteBuf registryBuf = PacketBuffers.registry(buf, ctx);
        List<RecipeHolder<?>> recipes = RecipeSyncCodecs.RECIPES.decode(registryBuf);
        // The codec must consume exactly the declared body. Leftover or overrun bytes reject the
        // message before the list is published.
        if (buf.readerIndex() != readerIndex + length) {
            throw new DecoderException("Unexpected packet tail");
        }
        SyncPacketHandlers.publishRecipes(recipes);
    }
}
