package com.selnera.packet.threading;

/** Packet that can be dropped without being processed. */
public interface DiscardablePacket {
    /**
     * Releases whatever the packet holds when it is dropped without processing.
     */
    void discard();
}
