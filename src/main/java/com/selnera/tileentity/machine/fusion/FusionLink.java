package com.selnera.tileentity.machine.fusion;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Which part holds a fusion node. A part claims the node it faces every tick; a claim not renewed
 * for the given number of ticks lapses, so a removed part frees its node again.
 */
public final class FusionLink {

	private static final Map<Level, Map<BlockPos, Claim>> CLAIMS = new WeakHashMap<>();

	private record Claim(BlockPos owner, long time) {}

	private FusionLink() {}

	/** True if the owner now holds the node, false if another part holds it. */
	public static boolean claim(Level level, BlockEntity owner, BlockPos node, int timeout) {
		Map<BlockPos, Claim> claims = CLAIMS.computeIfAbsent(level, l -> new HashMap<>());
		long now = level.getGameTime();
		Claim held = claims.get(node);
		if(held != null && !held.owner().equals(owner.getBlockPos()) && now - held.time() <= timeout) return false;
		claims.put(node.immutable(), new Claim(owner.getBlockPos().immutable(), now));
		return true;
	}
}
