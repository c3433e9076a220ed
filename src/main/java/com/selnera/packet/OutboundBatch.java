package com.selnera.packet;

/** The sync frames queued for one player and not yet flushed. */
public final class OutboundBatch {
}
