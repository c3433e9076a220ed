/*
 * Carries movement input: two axis values and three key flags. The compact constructor runs both
 * on direct construction and after decoding, so forward and strafe always end up finite and within
 * [-1, 1], whatever the client sent.
 */
package com.selnera.packet;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemPayload;

import net.minecraft.resources.Identifier;

public record JetpackInputPayload(float forward, float strafe, boolean jump, boolean sneak,
		boolean sprint) implements GolemPayload {
	public static final GolemCodec<JetpackInputPayload> CODEC = GolemCodec.of(
			JetpackInputPayload.class,
			Ids.of("hbm", "jetpack_input"),
			(payload, buffer) -> {
				buffer.writeFloat(payload.forward);
				buffer.writeFloat(payload.strafe);
				buffer.writeBoolean(payload.jump);
				buffer.writeBoolean(payload.sneak);
				buffer.writeBoolean(payload.sprint);
			},
			buffer -> new JetpackInputPayload(
					buffer.readFloat(), buffer.readFloat(), buffer.readBoolean(),
					buffer.readBoolean(), buffer.readBoolean()));

	public JetpackInputPayload {
		forward = clamp(forward);
		strafe = clamp(strafe);
	}

	/**
	 * NaN and infinities map to 0 before clamping, because Math.max and Math.min would pass NaN
	 * through. For example, 3.5 becomes 1 and -0.2 stays -0.2.
	 */
	private static float clamp(float value) {
		if (!Float.isFinite(value)) return 0;
		return Math.max(-1f, Math.min(1f, value));
	}

	@Override public Identifier id() { return CODEC.id(); }
}
