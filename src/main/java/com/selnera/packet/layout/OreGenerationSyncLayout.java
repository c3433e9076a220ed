/*
 * Sends the whole list of ore-generation profiles as one body with no variant bits, encoded
 * through OreGenerationProfile.CODEC wrapped as a StreamCodec. On receipt the decoded list goes to
 * OreGeneration.accept. Both directions work through the ByteBuf's own indices, so the raw base
 * and address are not read here.
 */
package com.selnera.packet.layout;

import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;
import com.selnera.world.ore.OreGeneration;
import com.selnera.world.ore.OreGenerationProfile;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public final class OreGenerationSyncLayout {
    public static final int VARIANT = 0;
    public static final int VARIANT_BITS = 0;
    public static final int MIN_BODY_BYTES = 6;
    public static final int MAX_BODY_BYTES = 1048576;
    /**
     * Built once and shared by encode and receiveFields, so both sides use the same list codec.
     */
    private static final StreamCodec<ByteBuf, List<OreGenerationProfile>> profilesCodec = ByteBufCodecs.fromCodec(OreGenerationProfile.CODEC.listOf());

    private OreGenerationSyncLayout() {
    }

    public static EncodedPayload encode(List<OreGenerationProfile> profiles) {
        EncodedPayload payload = EncodedPayload.allocateManaged(PacketFamilyPrejoinOreGeneration.TYPE, MIN_BODY_BYTES, MAX_BODY_BYTES, true, false);
        try {
            ByteBuf buffer = payload.buffer();
            ByteBuf innerBuf = buffer;
            profilesCodec.encode(innerBuf, profiles);
            return payload;
        } catch (Throwable t) {
            payload.release();
            throw t;
        }
    }

    static void receiveFields(ByteBuf innerBuf, PayloadHandlerContext context, Object base, long address, int start, int length) {
        // Six bytes is the same minimum that encode passes to allocateManaged.
        if (length < MIN_BODY_BYTES) throw new DecoderException("Invalid packet length");
        ByteBuf buf = innerBuf;
        List<OreGenerationProfile> profiles = profilesCodec.decode(buf);
        // The list must end exactly at the body end; accept runs only after this check.
        if (innerBuf.readerIndex() != start + length) throw new DecoderException("Unexpected packet tail");
        OreGeneration.accept(profiles);
    }
}
