/*
 * Records, per capability id, the blocks and block entity types registered as its providers. Sets
 * keep the order of first registration and drop duplicates.
 */
package com.selnera.platform;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Which blocks and block entity types were registered as providers of each capability. */
public final class CapabilityProviderLedger {

	/**
	 * Concurrent maps and synchronized sets allow registration calls from several threads.
	 */
	private final Map<Identifier, Set<Block>> blocks = new ConcurrentHashMap<>();
	private final Map<Identifier, Set<BlockEntityType<?>>> blockEntities = new ConcurrentHashMap<>();

	public void blocks(Identifier capability, Block... providers) {
		Set<Block> set = blocks.computeIfAbsent(capability, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
		// With no providers given, the capability still gets an empty set.
		Collections.addAll(set, providers);
	}

	public void blockEntity(Identifier capability, BlockEntityType<?> type) {
		blockEntities.computeIfAbsent(capability, k -> Collections.synchronizedSet(new LinkedHashSet<>())).add(type);
	}
}
