/*
 * Carries the machine config as one JSON string from server to client. The codec writes it and
 * reads it back as a UTF string, with the same length bound on both sides.
 */
package com.selnera.packet;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemPayload;

import net.minecraft.resources.Identifier;

/**
 * Server → client machine-config blob. Carries a single JSON string.
 */
public record MachineConfigPayload(String json) implements GolemPayload {

    /**
     * Passed to both writeUtf and readUtf, so both encoding and decoding reject strings longer
     * than this.
     */
    private static final int MAX_LENGTH = 262144;

    public static final GolemCodec<MachineConfigPayload> CODEC = GolemCodec.of(
            MachineConfigPayload.class,
            Ids.of("hbm", "machine_config"),
            (msg, buf) -> buf.writeUtf(msg.json, MAX_LENGTH),
            buf -> new MachineConfigPayload(buf.readUtf(MAX_LENGTH)));

    @Override public Identifier id() { return CODEC.id(); }
}
