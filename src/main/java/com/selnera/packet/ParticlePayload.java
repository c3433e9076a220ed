/*
 * Carries an effect string, a position and a tag compound. CODEC writes the string as UTF, then
 * the three coordinates as doubles, then the tag, and reads them back in the same order.
 */
package com.selnera.packet;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemPayload;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;

public record ParticlePayload(String effect, double x, double y, double z,
		CompoundTag data) implements GolemPayload {

	public static final GolemCodec<ParticlePayload> CODEC = GolemCodec.of(
			ParticlePayload.class, Ids.of("hbm", "particle"),
			(pkt, buf) -> {
				buf.writeUtf(pkt.effect);
				buf.writeDouble(pkt.x);
				buf.writeDouble(pkt.y);
				buf.writeDouble(pkt.z);
				buf.writeNbt(pkt.data);
			},
			buf -> new ParticlePayload(buf.readUtf(), buf.readDouble(), buf.readDouble(), buf.readDouble(),
					buf.readNbt()));

	@Override
	public Identifier id() {
		return CODEC.id();
	}
}
