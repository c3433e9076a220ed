/*
 * Carries an entity id, an effect id and a variable-length array of float parameters for a death
 * effect. The codec writes the float count as a single byte before the values, and the decoder
 * reads exactly that many floats back.
 */
package com.selnera.packet;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemPayload;

import net.minecraft.resources.Identifier;

public record SpecialDeathPayload(int entityId, int effectId, float[] auxData)
		implements GolemPayload
{
	public static final int GLUON = 0;
	public static final int GLUON_HIT = 1;
	public static final int SLICED = 3;

	public static final GolemCodec<SpecialDeathPayload> CODEC = GolemCodec.of(
			SpecialDeathPayload.class, Ids.of("hbm", "special_death"),
			(msg, buf) -> {
				buf.writeInt(msg.entityId);
				buf.writeInt(msg.effectId);
				// The length takes one byte on the wire, so the array size must fit a byte.
				buf.writeByte(msg.auxData.length);
				for (float v : msg.auxData) buf.writeFloat(v);
			},
			buf -> {
				int entityId = buf.readInt();
				int effectId = buf.readInt();
				int len = buf.readByte();
				float[] aux = new float[len];
				for (int i = 0; i < len; i++) aux[i] = buf.readFloat();
				return new SpecialDeathPayload(entityId, effectId, aux);
			});

	@Override
	public Identifier id() {
		return CODEC.id();
	}
}
