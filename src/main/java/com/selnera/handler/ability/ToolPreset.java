/*
 * A tool preset is one area ability and one harvest ability, each with a level, with one codec for
 * saved data and one for the network. Both codecs build through the public constructor, and any
 * code reading a preset goes through its final fields.
 */
package com.selnera.handler.ability;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** One configuration of an ability tool: an area ability and a harvest ability, each at a level. */
public final class ToolPreset {

	/**
	 * Saved form is a map with the keys area, area_level, harvest and harvest_level; the abilities
	 * are written by their string ids, and the levels are stored as given, with no range kept.
	 */
	public static final Codec<ToolPreset> CODEC = RecordCodecBuilder.create(i -> i.group(
			ToolAreaAbility.CODEC.fieldOf("area").forGetter(p -> p.areaAbility),
			Codec.INT.fieldOf("area_level").forGetter(p -> p.areaAbilityLevel),
			ToolHarvestAbility.CODEC.fieldOf("harvest").forGetter(p -> p.harvestAbility),
			Codec.INT.fieldOf("harvest_level").forGetter(p -> p.harvestAbilityLevel)
	).apply(i, ToolPreset::new));

	/**
	 * On the wire the abilities go by their index and the levels as var ints; the four pairs must
	 * keep the constructor's parameter order, since composite passes the decoded values to it in
	 * this order.
	 */
	public static final StreamCodec<ByteBuf, ToolPreset> STREAM_CODEC = StreamCodec.composite(
			ToolAreaAbility.STREAM_CODEC, p -> p.areaAbility,
			ByteBufCodecs.VAR_INT, p -> p.areaAbilityLevel,
			ToolHarvestAbility.STREAM_CODEC, p -> p.harvestAbility,
			ByteBufCodecs.VAR_INT, p -> p.harvestAbilityLevel,
			ToolPreset::new);

	public final ToolAreaAbility areaAbility;
	public final int areaAbilityLevel;
	public final ToolHarvestAbility harvestAbility;
	public final int harvestAbilityLevel;

	public ToolPreset(ToolAreaAbility areaAbility, int areaAbilityLevel, ToolHarvestAbility harvestAbility, int harvestAbilityLevel) {
		this.areaAbility = areaAbility;
		this.areaAbilityLevel = areaAbilityLevel;
		this.harvestAbility = harvestAbility;
		this.harvestAbilityLevel = harvestAbilityLevel;
	}

	/**
	 * Only the area half; the harvest ability and both levels are read from the public fields.
	 */
	public ToolAreaAbility area() {
		return areaAbility;
	}
}
