package com.selnera.packet;

/** Marks a payload addressed to players far from its source, beyond the usual tracking range. */
public interface FarAudience {
}
