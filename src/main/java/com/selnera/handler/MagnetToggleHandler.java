package com.selnera.handler;

import com.selnera.entity.EntityHbmProps;
import com.selnera.extprop.HbmPlayerProps;
import com.selnera.packet.PlayerInformPayload;

import dev.golem.core.net.GolemNetwork;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.server.level.ServerPlayer;

/**
 * Server side of the magnet toggle. On the leading edge of the key, flips the player's
 * {@code enableMagnet} and tells them through an info message — green when on, red when off.
 */
public final class MagnetToggleHandler {

    private MagnetToggleHandler() {}

    /** {@code PlayerInformPayload} id for the magnet toggle feedback. */
    public static final int ID_MAGNET = 6;

    private static final Map<UUID, Boolean> PRESSED = new ConcurrentHashMap<>();

    public static void setKeyPressed(ServerPlayer player, boolean pressed) {
        // A player with no entry counts as released. The toggle fires only on a
        // released-to-pressed edge, so holding or releasing the key changes nothing.
        boolean prev = Boolean.TRUE.equals(PRESSED.put(player.getUUID(), pressed));
        if (prev || !pressed) return;

        // The new state is kept on the player's props, and the message follows it.
        EntityHbmProps props = HbmPlayerProps.getData(player);
        props.enableMagnet = !props.enableMagnet;
        GolemNetwork.sendToPlayer(player, PlayerInformPayload.CODEC, props.enableMagnet
                ? PlayerInformPayload.of(ID_MAGNET, 1000, ChatFormatting.GREEN, "Magnet ON")
                : PlayerInformPayload.of(ID_MAGNET, 1000, ChatFormatting.RED, "Magnet OFF"));
    }
}
