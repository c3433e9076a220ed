/*
 * A payload with no fields whose only content is its id: the encoder writes nothing and the
 * decoder builds a fresh instance, so arrival is the whole message.
 */
package com.selnera.packet;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemPayload;

import net.minecraft.resources.Identifier;

public record GemRenderNoticePayload() implements GolemPayload {
    public static final GolemCodec<GemRenderNoticePayload> CODEC =
            GolemCodec.of(GemRenderNoticePayload.class, Ids.of("hbm", "gemrender_notice"), (v, b) -> {}, b -> new GemRenderNoticePayload());
    @Override public Identifier id() { return CODEC.id(); }
}
