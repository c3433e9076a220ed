package com.selnera.uninos.graph;

import com.selnera.capability.MachineCaps;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * The endpoints declared in one level: cells whose capabilities belong to a block entity (the
 * owner, often the core of a multiblock), the sides they answer on and the capability roles
 * ({@code CapRole} bits) they carry. The graphs resolve faces through it before asking blocks.
 */
public final class EndpointRegistry {

	/** One declared cell: its owner, open sides (one bit per {@link Direction} ordinal) and role bits. */
	public record Endpoint(long owner, int faces, int domains) {}

	private final Long2ObjectOpenHashMap<Endpoint> declared = new Long2ObjectOpenHashMap<>();
	private final Long2ObjectOpenHashMap<LongOpenHashSet> byChunk = new Long2ObjectOpenHashMap<>();

	public static EndpointRegistry of(ServerLevel level) {
		return level.hbm$endpoints();
	}

	/** Forgets every endpoint of the level. */
	public static void clearLevel(ServerLevel level) {
		EndpointRegistry registry = of(level);
		registry.declared.clear();
		registry.byChunk.clear();
	}

	/** Declares the block entity's own cell when its block declares capability roles. */
	public static void declareSelfIfEndpoint(ServerLevel level, BlockEntity be) {
		int domains = MachineCaps.declaredDomains(be);
		if (domains != 0) of(level).declare(be.getBlockPos(), be.getBlockPos(), 63, domains);
	}

	/** Declares {@code cell} as answering for {@code owner} on the sides in {@code faces} with the roles in {@code domains}. */
	public void declare(BlockPos cell, BlockPos owner, int faces, int domains) {
		long key = cell.asLong();
		declared.put(key, new Endpoint(owner.asLong(), faces, domains));
		byChunk.computeIfAbsent(LevelNodeGraph.chunkOf(key), c -> new LongOpenHashSet()).add(key);
	}

	public void withdraw(BlockPos cell) {
		long key = cell.asLong();
		if (declared.remove(key) == null) return;
		long chunk = LevelNodeGraph.chunkOf(key);
		LongOpenHashSet cells = byChunk.get(chunk);
		if (cells != null && cells.remove(key) && cells.isEmpty()) byChunk.remove(chunk);
	}

	/** Withdraws the cell only when it was declared for itself. */
	public void withdrawSelf(BlockPos cell) {
		Endpoint endpoint = declared.get(cell.asLong());
		if (endpoint != null && endpoint.owner == cell.asLong()) withdraw(cell);
	}

	public @Nullable Endpoint declared(long posKey) {
		return declared.get(posKey);
	}

	/**
	 * The loaded owner of the cell when it carries one of {@code roles} and answers on {@code side}
	 * (null: the cell itself); else null.
	 */
	public @Nullable BlockEntity resolve(ServerLevel level, long posKey, @Nullable Direction side, int roles) {
		Endpoint endpoint = declared.get(posKey);
		if (endpoint == null || (endpoint.domains & roles) == 0) return null;
		if (side != null && (endpoint.faces & 1 << side.ordinal()) == 0) return null;
		BlockPos owner = BlockPos.of(endpoint.owner);
		if (level.getChunkSource().getChunkNow(owner.getX() >> 4, owner.getZ() >> 4) == null) return null;
		return level.getBlockEntity(owner);
	}

	public boolean hasCapabilityShapes() {
		return !declared.isEmpty();
	}

	public boolean hasCapabilityShape(long posKey) {
		return declared.containsKey(posKey);
	}

	/** The sides of a declared cell, whose neighbours draw their shape from it; 0 when none is declared. */
	public int capabilityNeighbours(long posKey) {
		Endpoint endpoint = declared.get(posKey);
		return endpoint == null ? 0 : endpoint.faces & 63;
	}

	public @Nullable LongOpenHashSet cellsInChunk(long chunkKey) {
		return byChunk.get(chunkKey);
	}
}
