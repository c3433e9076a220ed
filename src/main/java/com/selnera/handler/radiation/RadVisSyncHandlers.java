package com.selnera.handler.radiation;

import io.netty.buffer.ByteBuf;

/**
 * Client-side handler for radiation visualisation sync payloads.
 */
public final class RadVisSyncHandlers {

    private RadVisSyncHandlers() { }

    /**
     * Decodes one snapshot from the buffer and hands it to the overlay.
     */
    public static void accept(ByteBuf input) {
        RadVisOverlay.accept(RadVisSnapshot.read(input));
    }
}
