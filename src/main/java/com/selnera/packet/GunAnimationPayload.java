/*
 * Carries the chosen gun animation, receiver and config indices, the hand and the item id to the
 * other side. The hand travels as an enum ordinal: the secondary constructor converts from
 * InteractionHand, and interactionHand converts back.
 */
package com.selnera.packet;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemPayload;

import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;

public record GunAnimationPayload(int animation, int receiver, int configIndex, int hand,
                                  String itemId) implements GolemPayload {

    public static final GolemCodec<GunAnimationPayload> CODEC = GolemCodec.of(
            GunAnimationPayload.class, Ids.of("hbm", "gun_animation"),
            (v, b) -> {
                b.writeVarInt(v.animation); b.writeVarInt(v.receiver);
                b.writeVarInt(v.configIndex); b.writeVarInt(v.hand); b.writeUtf(v.itemId);
            },
            b -> new GunAnimationPayload(b.readVarInt(), b.readVarInt(), b.readVarInt(), b.readVarInt(), b.readUtf(256)));

    public GunAnimationPayload(int animation, int receiver, int configIndex, InteractionHand hand, String itemId) {
        this(animation, receiver, configIndex, hand.ordinal(), itemId);
    }

    public InteractionHand interactionHand() {
        // Any value other than the OFF_HAND ordinal, including unknown ones, maps to MAIN_HAND.
        return hand == InteractionHand.OFF_HAND.ordinal() ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
    }

    @Override public Identifier id() { return CODEC.id(); }
}
