package com.selnera.world.ore;

import com.selnera.world.gen.WorldgenKeys;

import java.util.ArrayList;
import java.util.List;

/**
 * The worldgen options the server generates ores with, sent to joining clients so both sides
 * agree on them.
 */
public final class OreGeneration {

	private OreGeneration() {}

	private static volatile List<OreGenerationProfile> received = List.of();

	/** The server's current worldgen option values. */
	public static List<OreGenerationProfile> serverProfiles() {
		List<OreGenerationProfile> profiles = new ArrayList<>();
		WorldgenKeys.all().forEach((key, value) -> profiles.add(new OreGenerationProfile(key, value.getAsInt())));
		return profiles;
	}

	/** Takes the values sent by the server. */
	public static void accept(List<OreGenerationProfile> profiles) {
		received = List.copyOf(profiles);
	}

	/** The values last received from the server; empty before joining one. */
	public static List<OreGenerationProfile> received() {
		return received;
	}
}
