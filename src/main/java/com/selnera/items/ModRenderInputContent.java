package com.selnera.items;

import com.selnera.handler.EquipReceiverHandler;
import com.selnera.packet.ToolAnimationPayload;

import dev.golem.core.net.GolemNetwork;

/**
 * Declares the tool animation payload, then sets up the equip layer's input receivers.
 */
public final class ModRenderInputContent {
    private ModRenderInputContent() {}

    public static void init() {
        // The payload is declared before the receivers are set up, so they can rely on its codec
        // being known.
        GolemNetwork.declarePlayToClient(ToolAnimationPayload.CODEC);
        EquipReceiverHandler.init();
    }
}
