package com.selnera.capability;

import com.selnera.platform.ResidentLookup;

import net.minecraft.server.level.ServerLevel;

/**
 * A level's cached capability lookups, so repeated lookups of one position, token and context
 * share one resolved block entity.
 */
public final class ResolvedCapCache {

	private final ResidentLookup.Index lookups = new ResidentLookup.Index();

	public static ResolvedCapCache of(ServerLevel level) {
		return level.hbm$resolvedCaps();
	}

	public ResidentLookup.Index lookups() {
		return lookups;
	}
}
