/*
 * Turns the multiblock, graph-link and block-entity data of one block into a position-independent
 * tag and back. On the server, capture reads the live multiblock index and node graphs, stores
 * core-relative cell offsets and remote-link offsets under KEY, and makes the kind's own positions
 * relative. On other levels it returns copies from a thread-local snapshot installed by
 * withClientSnapshot. transform rotates and mirrors these offsets, forPlacement and relativeData
 * move kind positions between absolute and relative, and restoreLinks re-creates remote links
 * after placement. Kind-specific steps go through BulkDispatch, using the kind looked up from the
 * block id stored in the data.
 */
package com.selnera.world.bulk;

import com.selnera.blocks.multiblock.MultiblockCoreIndex;
import com.selnera.uninos.graph.GraphNode;
import com.selnera.uninos.graph.LevelNodeGraph;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.LongArrayList;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.LongPredicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jspecify.annotations.Nullable;

/** Capture and transform of the NTM multiblock data of one block. */
public final class BulkSnapshot {

	/** Tag key of the multiblock data. */
	public static final String KEY = "hbm_bulk";

	private BulkSnapshot() {}

	/**
	 * Server reads the live index and graph; the client reads the snapshot set by
	 * {@link #withClientSnapshot}. Blocks without multiblock, link or entity data give null.
	 */
	public static @Nullable CompoundTag capture(Level level, BlockPos pos) {
		if (level instanceof ServerLevel server) {
			BlockState state = level.getBlockState(pos);
			// A block that is neither bulk-relevant nor has a block entity has nothing to capture.
			if (!BulkAction.relevant(state) && !state.hasBlockEntity()) return null;
			int kind = BulkRegistry.kind(state.getBlock());
			// A state that BulkDispatch reports as a cell of its kind gives no payload of its own.
			if (BulkDispatch.cell(kind, state)) return null;
			BlockEntity be = level.getBlockEntity(pos);
			// Without a block entity the payload starts empty and is later given the placeholder
			// id hbm:bulk.
			CompoundTag tag = be == null ? new CompoundTag() : be.saveWithFullMetadata(level.registryAccess());
			CompoundTag data = new CompoundTag();
			LongArrayList cells = new LongArrayList();
			// Every cell reported by the kind or its entity goes through captureCell, which keeps
			// only cells whose index entry names this block as core.
			Consumer<BlockPos> capture = cell -> captureCell(server, pos, cell, cells);
			boolean ownership = BulkDispatch.capture(kind, server, pos, state, data, capture);
			if (be != null) {
				ownership |= BulkDispatch.entityCells(BulkRegistry.kind(be), be, server, capture);
			}
			// The cells array is written whenever either dispatch reports ownership, even if no
			// cell passed the filter, and this alone keeps data non-empty for the check below.
			if (ownership) data.putLongArray("cells", cells.toLongArray());
			CompoundTag links = new CompoundTag();
			LevelNodeGraph.visitKinds(graphKind -> captureLinks(graphKind.loaded(server), pos, links,
					graphKind.type.id().toString()));
			if (!links.isEmpty()) data.put("links", links);
			// This runs before block and entity are added, so an entity-less block with no kind
			// data, cells or links still gives null.
			if (be == null && data.isEmpty()) return null;
			data.putString("block", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
			data.putBoolean("entity", be != null);
			tag.put(KEY, data);
			if (be == null) tag.putString("id", "hbm:bulk");
			// Subtracting pos makes the kind's absolute positions relative: a stored (105,64,98)
			// captured at (100,64,100) becomes (5,0,-2).
			BulkDispatch.relocate(kind, tag, p -> p.subtract(pos));
			return tag;
		}
		Long2ObjectMap<CompoundTag> snapshot = CLIENT.get();
		CompoundTag tag = snapshot == null ? null : snapshot.get(pos.asLong());
		// Returns a copy so callers cannot alter the shared snapshot.
		return tag == null ? null : tag.copy();
	}

	private static void captureCell(
			ServerLevel level, BlockPos origin, BlockPos cell, LongArrayList cells) {
		LevelChunk chunk = level.getChunkSource()
				.getChunkNow(cell.getX() >> 4, cell.getZ() >> 4);
		// getChunkNow gives null for a chunk that is not loaded, so cells there are left out
		// instead of being loaded.
		if (chunk == null) return;
		long entry = MultiblockCoreIndex.lookup(chunk, level, cell.getX(), cell.getY(), cell.getZ());
		// Drops cells that have no index entry and cells that belong to another core.
		if (entry == Long.MIN_VALUE
				|| MultiblockCoreIndex.corePacked(entry, cell.getX(), cell.getY(), cell.getZ())
						!= origin.asLong()) return;
		// Stored as cell minus origin with the entry's population, the same owner-relative form
		// that BulkSession lists.
		cells.add(MultiblockCoreIndex.pack(0,
				cell.getX() - origin.getX(), cell.getY() - origin.getY(), cell.getZ() - origin.getZ(),
				MultiblockCoreIndex.populationOf(entry)));
	}

	/** Makes data the client snapshot read by {@link #capture} while body runs; capture returns copies. */
	public static boolean withClientSnapshot(Long2ObjectMap<CompoundTag> data, BooleanSupplier body) {
		// Saving the previous value and restoring it in finally lets calls nest and removes the
		// snapshot even if body throws; other threads never see it.
		Long2ObjectMap<CompoundTag> previous = CLIENT.get();
		CLIENT.set(data);
		try {
			return body.getAsBoolean();
		} finally {
			CLIENT.set(previous);
		}
	}

	private static final ThreadLocal<Long2ObjectMap<CompoundTag>> CLIENT = new ThreadLocal<>();

	private static void captureLinks(@Nullable LevelNodeGraph<?> graph, BlockPos pos, CompoundTag data, String key) {
		if (graph == null) return;
		GraphNode<?> node = graph.getNode(pos.asLong());
		if (node == null || !node.hasRemoteLinks()) return;
		// Each link becomes three ints, peer minus pos: a peer at (8,70,4) seen from (5,70,5) adds
		// 3, 0, -1.
		int[] offsets = new int[node.remoteLinks.size() * 3];
		int i = 0;
		for (long peer : node.remoteLinks) {
			BlockPos offset = BlockPos.of(peer).subtract(pos);
			offsets[i++] = offset.getX();
			offsets[i++] = offset.getY();
			offsets[i++] = offset.getZ();
		}
		// Keyed by graph type id so restoreLinks finds each graph's offsets.
		data.putIntArray(key, offsets);
	}

	/** Applies transform to cell and link offsets and kind data; multiblock cells allow horizontal transforms only. */
	public static CompoundTag transform(CompoundTag original, BulkTransform transform) {
		// Without bulk data the same instance is returned, not a copy.
		if (!original.contains(KEY)) return original;
		CompoundTag tag = original.copy();
		// Because KEY is present, this is the nested compound of the copy, so writes through data
		// land in the returned tag.
		CompoundTag data = tag.getCompoundOrEmpty(KEY);
		// The probe checks that up stays up, so any transform that moves (0,1,0) is refused when
		// cells are present; transforms from BulkTransform.of never change y.
		if (data.contains("cells")
				&& !transform.apply(new BlockPos(0, 1, 0)).equals(new BlockPos(0, 1, 0))) {
			throw new IllegalArgumentException("NTM multiblocks support horizontal transforms only");
		}
		data.getLongArray("cells").ifPresent(cells -> {
			// Only dx, dy and dz pass through the transform; each cell keeps its population.
			long[] transformed = cells.clone();
			for (int i = 0; i < cells.length; i++) {
				BlockPos offset = transform.apply(new BlockPos(
						MultiblockCoreIndex.dxOf(cells[i]),
						MultiblockCoreIndex.dyOf(cells[i]),
						MultiblockCoreIndex.dzOf(cells[i])));
				transformed[i] = MultiblockCoreIndex.pack(0,
						offset.getX(), offset.getY(), offset.getZ(), MultiblockCoreIndex.populationOf(cells[i]));
			}
			data.putLongArray("cells", transformed);
		});
		CompoundTag links = data.getCompoundOrEmpty("links");
		// Iterates over a copy of the key set because transformLinks writes each array back into
		// the same compound.
		for (String key : List.copyOf(links.keySet())) transformLinks(links, key, transform);
		if (data.contains("block")) BulkDispatch.transform(schemaKind(data), tag, transform);
		return tag;
	}

	private static void transformLinks(CompoundTag data, String key, BulkTransform transform) {
		data.getIntArray(key).ifPresent(offsets -> {
			int[] transformed = offsets.clone();
			// Reads from the original offsets and writes into the clone, three ints per link.
			for (int i = 0; i < transformed.length; i += 3) {
				BlockPos offset = transform.apply(new BlockPos(
						offsets[i], offsets[i + 1], offsets[i + 2]));
				transformed[i] = offset.getX();
				transformed[i + 1] = offset.getY();
				transformed[i + 2] = offset.getZ();
			}
			data.putIntArray(key, transformed);
		});
	}

	/** Relative payload to a copy placed at pos: kind positions moved, bulk data dropped, coordinates set. */
	public static CompoundTag forPlacement(CompoundTag original, BlockPos pos) {
		CompoundTag tag = original.copy();
		// The kind is read from original, so removing KEY from the copy does not affect it; adding
		// pos turns stored offsets back into absolute positions.
		relocate(tag, original, offset -> offset.offset(pos));
		tag.remove(KEY);
		tag.putInt("x", pos.getX());
		tag.putInt("y", pos.getY());
		tag.putInt("z", pos.getZ());
		return tag;
	}

	/** Copy of the entity data with its inventory cleared; payloads without an entity are copied as they are. */
	public static CompoundTag withoutInventory(
			CompoundTag original, BlockState state, HolderLookup.Provider registries) {
		CompoundTag data = original.getCompoundOrEmpty(KEY);
		// A missing entity flag counts as false.
		if (!data.getBooleanOr("entity", false)) return original.copy();
		// forPlacement with BlockPos.ZERO adds a zero offset, so the kind's positions stay
		// relative while the entity is loaded and saved.
		BlockEntity copy = BlockEntity.loadStatic(
				BlockPos.ZERO, state, forPlacement(original, BlockPos.ZERO), registries);
		BulkDispatch.clearInventory(BulkRegistry.kind(copy), copy);
		CompoundTag tag = copy.saveWithFullMetadata(registries);
		// forPlacement removed KEY before loading, so a copy of the original bulk data is put
		// back.
		tag.put(KEY, data.copy());
		return tag;
	}

	/** The kind's public data, together with the bulk data and the entity id. */
	public static CompoundTag publicData(CompoundTag original) {
		CompoundTag data = original.getCompoundOrEmpty(KEY);
		// schemaKind throws when the data has no block id or names an unregistered block, so this
		// needs a captured payload.
		CompoundTag tag = BulkDispatch.publicData(schemaKind(data), original);
		tag.put(KEY, data.copy());
		if (original.contains("id")) tag.put("id", original.get("id").copy());
		return tag;
	}

	/** Makes the kind's positions in tag relative to pos and copies the bulk data from snapshot. */
	public static void relativeData(CompoundTag tag, BlockPos pos, CompoundTag snapshot) {
		// Reverses forPlacement's move: subtracting pos makes absolute positions relative, with
		// the kind read from snapshot rather than from tag.
		relocate(tag, snapshot, offset -> offset.subtract(pos));
		if (snapshot.contains(KEY)) tag.put(KEY, snapshot.getCompoundOrEmpty(KEY).copy());
	}

	private static void relocate(CompoundTag tag, CompoundTag snapshot, BulkTransform transform) {
		CompoundTag data = snapshot.getCompoundOrEmpty(KEY);
		// Payloads without a block id are left as they are.
		if (data.contains("block")) BulkDispatch.relocate(schemaKind(data), tag, transform);
	}

	private static int schemaKind(CompoundTag data) {
		Identifier id = Identifier.parse(data.getString("block").orElseThrow());
		return BulkRegistry.kind(BuiltInRegistries.BLOCK.getOptional(id).orElseThrow());
	}

	/** Restores only remote links whose endpoints survived placement with loaded graph nodes. */
	static void restoreLinks(ServerLevel level, BlockPos pos, CompoundTag data, LongPredicate copied) {
		CompoundTag links = data.getCompoundOrEmpty("links");
		LevelNodeGraph.visitKinds(kind -> restoreLinks(level, kind.loaded(level), pos, links,
				kind.type.id().toString(), copied));
	}

	private static void restoreLinks(
			ServerLevel level, @Nullable LevelNodeGraph<?> graph, BlockPos pos, CompoundTag data,
			String key, LongPredicate copied) {
		// Links are restored only from a pos that is a cell of a loaded graph of this kind.
		if (graph == null || !graph.containsCell(pos.asLong())) return;
		data.getIntArray(key).ifPresent(offsets -> {
			for (int i = 0; i < offsets.length; i += 3) {
				long peer = pos.offset(offsets[i], offsets[i + 1], offsets[i + 2]).asLong();
				// A peer is linked only if the predicate reports it as copied and the graph holds
				// it, so links to blocks left behind are dropped.
				if (!copied.test(peer) || !graph.containsCell(peer)) continue;
				graph.addRemoteLink(pos.asLong(), peer);
				BulkAction.wireChanged(level, pos.asLong(), peer);
			}
		});
	}
}
