package com.selnera.saveddata;

import com.selnera.util.RegistryUtil;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import org.jspecify.annotations.Nullable;

/**
 * The state of a level after a large impact: how much dust darkens the sky, how much fire burns
 * below it, and whether an impact has happened at all.
 */
public final class TomSaveData extends SavedData {

	private static final Codec<TomSaveData> CODEC = RecordCodecBuilder.create(i -> i.group(
			Codec.FLOAT.optionalFieldOf("dust", 0F).forGetter(d -> d.dust),
			Codec.FLOAT.optionalFieldOf("fire", 0F).forGetter(d -> d.fire),
			Codec.BOOL.optionalFieldOf("impact", false).forGetter(d -> d.impact)
	).apply(i, TomSaveData::new));

	public static final SavedDataType<TomSaveData> TYPE = new SavedDataType<>(RegistryUtil.id("impact_data"), TomSaveData::new, CODEC, null);

	/** The data of each level, once the server has started; read without creating data. */
	private static final Map<ServerLevel, TomSaveData> PUBLISHED = new ConcurrentHashMap<>();

	/** 0 (clear) to 1 (dark). */
	public float dust;
	/** 0 (out) to 1 (burning everywhere). */
	public float fire;
	public boolean impact;

	private TomSaveData() {
	}

	private TomSaveData(float dust, float fire, boolean impact) {
		this.dust = dust;
		this.fire = fire;
		this.impact = impact;
	}

	public static TomSaveData get(ServerLevel level) {
		return level.getDataStorage().computeIfAbsent(TYPE);
	}

	public static boolean impact(ServerLevel level) {
		return get(level).impact;
	}

	/** The level's data as published at server start, or null before that or after the server stopped. */
	public static @Nullable TomSaveData published(ServerLevel level) {
		return PUBLISHED.get(level);
	}

	/** Loads every level's data once the server runs, so readers on the hot paths can look it up. */
	public static void publish(MinecraftServer server) {
		for (ServerLevel level : server.getAllLevels()) PUBLISHED.put(level, get(level));
	}

	public static void onServerStopping() {
		PUBLISHED.clear();
	}
}
