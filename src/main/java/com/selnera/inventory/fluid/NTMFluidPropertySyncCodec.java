/*
 * Writes and reads a fluid-to-property map on a byte buffer: an int count, then for each entry the
 * fluid's int registry id followed by the property encoded through NTMFluidPropertyCodec.CODEC.
 * decode checks the count and each id and throws DecoderException on bad input. encode refuses the
 * empty fluid and fluids without a registry id.
 */
package com.selnera.inventory.fluid;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

/** Serializes the synchronized fluid-property map keyed by fluid registry id. */
public final class NTMFluidPropertySyncCodec {
	private static final StreamCodec<ByteBuf, NTMFluidProperty> PROPERTY =
		ByteBufCodecs.fromCodec(NTMFluidPropertyCodec.CODEC);

	public static final StreamCodec<ByteBuf, Map<Fluid, NTMFluidProperty>> STREAM_CODEC =
		StreamCodec.of(NTMFluidPropertySyncCodec::encode, NTMFluidPropertySyncCodec::decode);

	private NTMFluidPropertySyncCodec() {}

	private static Map<Fluid, NTMFluidProperty> decode(ByteBuf input) {
		int count = input.readInt();
		// Bounds the count by readable bytes divided by 5 before the map is sized, so an oversized
		// count is rejected early; for example 50 readable bytes allow at most 10 entries.
		if (count < 0 || count > input.readableBytes() / 5) throw new DecoderException("Invalid fluid-property entry count");
		Map<Fluid, NTMFluidProperty> properties = new Reference2ObjectOpenHashMap<>(count);
		for (int i = 0; i < count; i++) {
			int id = input.readInt();
			Fluid fluid = BuiltInRegistries.FLUID.byId(id);
			// The fluid registry answers an unknown id with the empty fluid, so that value marks a
			// bad id.
			if (fluid == Fluids.EMPTY) throw new DecoderException("Unknown fluid-property registry id " + id);
			properties.put(fluid, PROPERTY.decode(input));
		}
		return properties;
	}

	private static void encode(ByteBuf output, Map<Fluid, NTMFluidProperty> properties) {
		output.writeInt(properties.size());
		for (var entry : properties.entrySet()) {
			Fluid fluid = entry.getKey();
			int id = BuiltInRegistries.FLUID.getId(fluid);
			// getId returns -1 for a fluid that is not registered.
			if (id < 0 || fluid == Fluids.EMPTY) throw new EncoderException("Invalid fluid-property fluid " + fluid);
			output.writeInt(id);
			PROPERTY.encode(output, entry.getValue());
		}
	}
}
