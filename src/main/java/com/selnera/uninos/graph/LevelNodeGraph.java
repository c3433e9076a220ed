package com.selnera.uninos.graph;

import com.selnera.util.RegistryUtil;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.objects.Reference2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ReferenceLinkedOpenHashSet;
import it.unimi.dsi.fastutil.objects.ReferenceOpenHashSet;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jspecify.annotations.Nullable;

/**
 * The cells of one graph kind in one level, joined into {@link NodeNetwork}s. Two adjacent cells
 * join when both are open toward each other and the kind calls their data compatible; remote
 * links join cells at any distance. Changes are recorded at once and the networks are re-formed
 * lazily (see {@link #applyCompiledSwaps}): a network that grows, splits or swallows another
 * keeps its identity for the part holding most of its cells.
 *
 * <p>Each cell also keeps the probe state of its faces (see {@link EdgeFaces}): the faces that are
 * open and do not lead into another cell of the graph are probed for endpoints by the transfer
 * rounds and probed again after they were invalidated.
 */
public final class LevelNodeGraph<D> {

	private static final Direction[] DIRS = Direction.values();

	/** Probe result: the face was settled (an endpoint is there). */
	public static final long SETTLED = Long.MIN_VALUE + 2;
	/** Probe result: nothing is there. */
	public static final long ABSENT = Long.MIN_VALUE + 3;

	public final Kind<D> kind;
	public final GraphProvider<D> provider;
	private final ServerLevel level;
	/** Free slot for the family that distributes over this graph. */
	public @Nullable Object distributor;

	private final Long2ObjectOpenHashMap<GraphNode<D>> cells = new Long2ObjectOpenHashMap<>();
	private final Long2ObjectOpenHashMap<LongOpenHashSet> byChunk = new Long2ObjectOpenHashMap<>();
	/** Symmetric remote links, kept while at least one end has a node. */
	private final Long2ObjectOpenHashMap<LongOpenHashSet> links = new Long2ObjectOpenHashMap<>();
	private final ReferenceLinkedOpenHashSet<NodeNetwork<D>> networks = new ReferenceLinkedOpenHashSet<>();
	/** Cells whose connections changed since the networks were last formed. */
	private final LongOpenHashSet dirty = new LongOpenHashSet();
	/** Networks that lost cells since they were last formed. */
	private final ReferenceOpenHashSet<NodeNetwork<D>> touched = new ReferenceOpenHashSet<>();
	private long version;

	private LevelNodeGraph(ServerLevel level, Kind<D> kind) {
		this.level = level;
		this.kind = kind;
		this.provider = kind.provider;
	}

	// === Kinds ========================================================================================

	/** The id of a graph kind. */
	public record GraphType(Identifier id) {}

	/** A graph kind: one graph of it per level, kept in the level's graph slots. */
	public static final class Kind<D> {
		private static final List<Kind<?>> ALL = new CopyOnWriteArrayList<>();

		public final GraphType type;
		public final GraphProvider<D> provider;
		final int slot;

		public Kind(Identifier id, GraphProvider<D> provider) {
			this.type = new GraphType(id);
			this.provider = provider;
			synchronized (ALL) {
				this.slot = ALL.size();
				ALL.add(this);
			}
		}

		/** This kind's graph of {@code level} if one was created, else null. */
		@SuppressWarnings("unchecked")
		public @Nullable LevelNodeGraph<D> loaded(ServerLevel level) {
			LevelNodeGraph<?>[] graphs = level.hbm$graphs();
			return graphs != null && slot < graphs.length ? (LevelNodeGraph<D>) graphs[slot] : null;
		}

		/** This kind's graph of {@code level}, created on first use. */
		public LevelNodeGraph<D> get(ServerLevel level) {
			LevelNodeGraph<D> graph = loaded(level);
			if (graph != null) return graph;
			LevelNodeGraph<?>[] graphs = level.hbm$graphs();
			if (graphs == null || graphs.length <= slot) {
				graphs = graphs == null ? new LevelNodeGraph<?>[ALL.size()] : Arrays.copyOf(graphs, ALL.size());
				level.hbm$graphs(graphs);
			}
			graphs[slot] = graph = new LevelNodeGraph<>(level, this);
			return graph;
		}
	}

	/** Visits every graph kind declared so far. */
	public static void visitKinds(Consumer<Kind<?>> visitor) {
		for (Kind<?> kind : Kind.ALL) visitor.accept(kind);
	}

	/** The graph of the kind named {@code name} for {@code level}; the kind is declared on first use. */
	@SuppressWarnings("unchecked")
	public static <D> LevelNodeGraph<D> getOrCreate(ServerLevel level, GraphProvider<D> provider, String name) {
		Identifier id = RegistryUtil.id(name);
		Kind<D> found = null;
		synchronized (Kind.ALL) {
			for (Kind<?> kind : Kind.ALL) {
				if (kind.type.id().equals(id)) found = (Kind<D>) kind;
			}
			if (found == null) found = new Kind<>(id, provider);
		}
		return found.get(level);
	}

	/** Runs every graph's per-tick work. */
	public static void tickAll(ServerLevel level) {
		LevelNodeGraph<?>[] graphs = level.hbm$graphs();
		if (graphs == null) return;
		for (LevelNodeGraph<?> graph : graphs) {
			if (graph != null) graph.tick();
		}
	}

	private void tick() {
		applyCompiledSwaps();
		provider.tick(level, this);
	}

	// === Positions ====================================================================================

	public static long offset(long posKey, Direction side) {
		return BlockPos.offset(posKey, side);
	}

	public static long chunkOf(long posKey) {
		return ChunkPos.pack(BlockPos.getX(posKey) >> 4, BlockPos.getZ(posKey) >> 4);
	}

	/**
	 * Whether the block entity's block itself is gone (broken or replaced), rather than only its
	 * chunk unloading.
	 */
	public static boolean blockWentWithIt(BlockEntity be) {
		Level level = be.getLevel();
		BlockPos pos = be.getBlockPos();
		if (level == null || !level.hasChunk(pos.getX() >> 4, pos.getZ() >> 4)) return false;
		return !level.getBlockState(pos).is(be.getBlockState().getBlock());
	}

	// === Invalidation across graphs ===================================================================

	/** The block at {@code pos} changed: its own cells re-probe, and the faces of cells around it. */
	public static void invalidateTransportAround(ServerLevel level, BlockPos pos) {
		long key = pos.asLong();
		forEach(level, graph -> {
			if (graph.containsCell(key)) graph.invalidateNode(key);
			graph.invalidateAround(key);
		});
	}

	/** The endpoint at {@code pos} changed: the faces of the cells around it re-probe. */
	public static void invalidateEndpointsAround(ServerLevel level, BlockPos pos) {
		long key = pos.asLong();
		forEach(level, graph -> graph.invalidateAround(key));
	}

	/** The neighbours of the cell at {@code pos} changed: its faces re-probe. */
	public static void invalidateEndpointsAt(ServerLevel level, BlockPos pos) {
		long key = pos.asLong();
		forEach(level, graph -> graph.invalidateNode(key));
	}

	private static void forEach(ServerLevel level, Consumer<LevelNodeGraph<?>> action) {
		LevelNodeGraph<?>[] graphs = level.hbm$graphs();
		if (graphs == null) return;
		for (LevelNodeGraph<?> graph : graphs) {
			if (graph != null) action.accept(graph);
		}
	}

	// === Reading ======================================================================================

	/** Bumped on every change of cells, data, connections or links. */
	public long version() {
		return version;
	}

	public int nodeCount() {
		return cells.size();
	}

	public boolean containsCell(long posKey) {
		return cells.containsKey(posKey);
	}

	public @Nullable GraphNode<D> getNode(long posKey) {
		return cells.get(posKey);
	}

	public @Nullable D dataAt(long posKey) {
		GraphNode<D> node = cells.get(posKey);
		return node == null ? null : node.data;
	}

	public boolean isOpenAt(long posKey, @Nullable Direction side) {
		GraphNode<D> node = cells.get(posKey);
		return node != null && side != null && node.isOpen(side);
	}

	public @Nullable NodeNetwork<D> networkAt(long posKey) {
		GraphNode<D> node = cells.get(posKey);
		if (node == null) return null;
		applyCompiledSwaps();
		return node.net;
	}

	public Collection<NodeNetwork<D>> networks() {
		applyCompiledSwaps();
		return networks;
	}

	/** The cells of a chunk, or null when it holds none. */
	public @Nullable LongOpenHashSet cellsInChunk(long chunkKey) {
		return byChunk.get(chunkKey);
	}

	/** Whether the cell or one of its six neighbours is in this graph. */
	public boolean hasCellsBeside(long posKey) {
		if (cells.containsKey(posKey)) return true;
		for (Direction d : DIRS) {
			if (cells.containsKey(offset(posKey, d))) return true;
		}
		return false;
	}

	// === Editing ======================================================================================

	/** Adds a cell with the sides in {@code mask} open; an existing cell takes the new data and mask. */
	public void addNode(long posKey, D data, int mask) {
		GraphNode<D> node = cells.get(posKey);
		if (node != null) {
			node.data = data;
			updateConnections(posKey, mask);
			return;
		}
		node = new GraphNode<>(posKey, data, mask);
		node.remoteLinks = links.get(posKey);
		cells.put(posKey, node);
		long chunk = chunkOf(posKey);
		byChunk.computeIfAbsent(chunk, c -> new LongOpenHashSet()).add(posKey);
		Long2IntOpenHashMap counts = level.hbm$capGraphChunks();
		if (counts != null) counts.addTo(chunk, 1);
		dirty.add(posKey);
		invalidateAround(posKey);
		changed(posKey);
	}

	/** Adds a machine's cell; {@code self} makes the cell itself an endpoint face. */
	public void addMachineNode(long posKey, D data, int mask, boolean self) {
		addNode(posKey, data, mask);
		setSelfEndpoint(posKey, self);
	}

	public void removeNode(long posKey) {
		GraphNode<D> node = cells.remove(posKey);
		if (node == null) return;
		long chunk = chunkOf(posKey);
		LongOpenHashSet inChunk = byChunk.get(chunk);
		if (inChunk != null && inChunk.remove(posKey) && inChunk.isEmpty()) byChunk.remove(chunk);
		Long2IntOpenHashMap counts = level.hbm$capGraphChunks();
		if (counts != null && counts.addTo(chunk, -1) <= 1) counts.remove(chunk);
		if (node.ef != null) {
			for (int d = 0; d <= 6; d++) node.ef.drop(d);
		}
		LongOpenHashSet peers = links.remove(posKey);
		if (peers != null) {
			for (long peer : peers) {
				LongOpenHashSet back = links.get(peer);
				if (back != null && back.remove(posKey) && back.isEmpty()) links.remove(peer);
				GraphNode<D> other = cells.get(peer);
				if (other != null) {
					other.remoteLinks = links.get(peer);
					dirty.add(peer);
				}
			}
		}
		if (node.net != null) {
			node.net.nodes.remove(node);
			node.net.stale.remove(node);
			touched.add(node.net);
		}
		dirty.remove(posKey);
		invalidateAround(posKey);
		changed(posKey);
	}

	/** Gives a cell new data, keeping its connections; the networks re-form around it. */
	public void replaceNodeData(long posKey, D data) {
		GraphNode<D> node = cells.get(posKey);
		if (node == null) return;
		node.data = data;
		dirty.add(posKey);
		invalidateNode(posKey);
		version++;
	}

	/** Sets the open sides of a cell. */
	public void updateConnections(long posKey, int mask) {
		GraphNode<D> node = cells.get(posKey);
		if (node == null) return;
		node.mask = mask & 63;
		dirty.add(posKey);
		invalidateNode(posKey);
		invalidateAround(posKey);
		changed(posKey);
	}

	public void addRemoteLink(long a, long b) {
		if (a == b || !links.computeIfAbsent(a, k -> new LongOpenHashSet()).add(b)) return;
		links.computeIfAbsent(b, k -> new LongOpenHashSet()).add(a);
		linkChanged(a);
		linkChanged(b);
	}

	public void removeRemoteLink(long a, long b) {
		LongOpenHashSet fromA = links.get(a);
		if (fromA == null || !fromA.remove(b)) return;
		if (fromA.isEmpty()) links.remove(a);
		LongOpenHashSet fromB = links.get(b);
		if (fromB != null && fromB.remove(a) && fromB.isEmpty()) links.remove(b);
		linkChanged(a);
		linkChanged(b);
		GraphNode<D> node = cells.get(a);
		if (node != null && node.net != null) touched.add(node.net);
	}

	private void linkChanged(long posKey) {
		GraphNode<D> node = cells.get(posKey);
		if (node != null) {
			node.remoteLinks = links.get(posKey);
			dirty.add(posKey);
		}
		version++;
	}

	/** Marks the cell itself as an endpoint face (face 6), probed like the sides. */
	public void setSelfEndpoint(long posKey, boolean self) {
		GraphNode<D> node = cells.get(posKey);
		if (node == null || node.selfEndpoint == self) return;
		node.selfEndpoint = self;
		invalidateNode(posKey);
	}

	private void changed(long posKey) {
		version++;
		PhysicalGraph.conductorChanged(level, posKey, provider);
	}

	// === Faces ========================================================================================

	/** All faces of the cell wait for a new probe. */
	public void invalidateNode(long posKey) {
		GraphNode<D> node = cells.get(posKey);
		if (node == null) return;
		if (node.ef != null) node.ef.probedMask = 0;
		if (node.net != null) node.net.stale.add(node);
	}

	/**
	 * The face {@code side} of the cell waits for a new probe.
	 *
	 * @return whether the cell is open on that side.
	 */
	public boolean invalidateFace(long posKey, int side) {
		GraphNode<D> node = cells.get(posKey);
		if (node == null) return false;
		if (node.ef != null) {
			node.ef.stale(side);
			node.ef.activeMask &= ~(1 << side);
		}
		if (node.net != null) node.net.stale.add(node);
		return side == 6 || (node.mask & 1 << side) != 0;
	}

	/**
	 * The faces of the cells around {@code posKey} that look at it wait for a new probe.
	 *
	 * @return the directions, seen from {@code posKey}, of the cells open toward it.
	 */
	public int invalidateAround(long posKey) {
		int open = 0;
		for (Direction d : DIRS) {
			long neighbour = offset(posKey, d);
			if (cells.containsKey(neighbour) && invalidateFace(neighbour, d.getOpposite().ordinal())) open |= 1 << d.ordinal();
		}
		return open;
	}

	/** Marks one face of a node as no longer an endpoint until it is probed again. */
	public void markFaceStale(NodeNetwork<D> net, GraphNode<D> node, EdgeFaces ef, int face) {
		ef.stale(face);
		ef.activeMask &= ~(1 << face);
		net.stale.add(node);
	}

	/** The faces of a node that may touch endpoints: open sides not leading into the graph, and the cell itself. */
	private int candidates(GraphNode<D> node) {
		int mask = node.selfEndpoint ? 1 << 6 : 0;
		for (Direction d : DIRS) {
			if (node.isOpen(d) && !cells.containsKey(offset(node.posKey, d))) mask |= 1 << d.ordinal();
		}
		return mask;
	}

	/**
	 * Probes every face of the network that waits for it, then returns the nodes with at least one
	 * face touching an endpoint. Faces whose chunks are not loaded wait for a later call.
	 */
	public ReferenceOpenHashSet<GraphNode<D>> drainProbes(NodeNetwork<D> net, ServerLevel level, FaceProbe<D> probe) {
		applyCompiledSwaps();
		if (!net.stale.isEmpty()) {
			List<GraphNode<D>> pending = new ArrayList<>(net.stale);
			for (GraphNode<D> node : pending) {
				if (probeNode(level, node, probe)) net.stale.remove(node);
			}
		}
		return new ReferenceOpenHashSet<>(activeFaces(net));
	}

	/** @return whether every face of the node is settled. */
	private boolean probeNode(ServerLevel level, GraphNode<D> node, FaceProbe<D> probe) {
		int candidates = candidates(node);
		EdgeFaces ef = node.ef;
		if (ef == null) {
			if (candidates == 0) return true;
			ef = node.ef = new EdgeFaces();
		}
		// faces that stopped being candidates are forgotten
		for (int d = 0; d <= 6; d++) {
			if ((candidates & 1 << d) == 0 && (ef.probedMask & 1 << d) == 0) {
				ef.drop(d);
				ef.probedMask |= 1 << d;
			}
		}
		LevelChunk chunk = level.getChunkSource().getChunkNow(BlockPos.getX(node.posKey) >> 4, BlockPos.getZ(node.posKey) >> 4);
		if (chunk == null) return false;
		boolean settled = true;
		for (int d = 0; d <= 6; d++) {
			int bit = 1 << d;
			if ((ef.probedMask & bit) != 0) continue;
			long result = probe.present(level, this, node.posKey, chunk, ef, d);
			if (result == SETTLED) {
				ef.activeMask |= bit;
				ef.probedMask |= bit;
			} else if (result == ABSENT) {
				ef.activeMask &= ~bit;
				ef.probedMask |= bit;
			} else {
				settled = false;
			}
		}
		return settled;
	}

	/** Nodes of the network with at least one face touching an endpoint. */
	public List<GraphNode<D>> activeFaces(NodeNetwork<D> net) {
		List<GraphNode<D>> out = new ArrayList<>();
		for (GraphNode<D> node : net.nodes) {
			if (node.ef != null && node.ef.activeMask != 0) out.add(node);
		}
		return out;
	}

	/** Nodes of the network that have faces toward the outside of the graph. */
	public List<GraphNode<D>> edgeFaces(NodeNetwork<D> net) {
		List<GraphNode<D>> out = new ArrayList<>();
		for (GraphNode<D> node : net.nodes) {
			if (candidates(node) != 0) out.add(node);
		}
		return out;
	}

	// === Networks =====================================================================================

	private boolean joined(GraphNode<D> a, GraphNode<D> b) {
		return provider.dataCompatible(a.data, b.data);
	}

	/** The nodes a node is joined with: open neighbours open back, and linked cells. */
	private void neighbours(GraphNode<D> node, Consumer<GraphNode<D>> out) {
		for (Direction d : DIRS) {
			if (!node.isOpen(d)) continue;
			GraphNode<D> other = cells.get(offset(node.posKey, d));
			if (other != null && other.isOpen(d.getOpposite()) && joined(node, other)) out.accept(other);
		}
		if (node.remoteLinks != null) {
			for (long peer : node.remoteLinks) {
				GraphNode<D> other = cells.get(peer);
				if (other != null && joined(node, other)) out.accept(other);
			}
		}
	}

	/**
	 * Re-forms the networks touched by the changes since the last call. Each new island keeps the
	 * old network that gave it most of its cells (and is not kept by a larger island); islands
	 * without one get a new network. Old networks that were kept by no island are merged into the
	 * island that took most of their cells.
	 */
	public void applyCompiledSwaps() {
		if (dirty.isEmpty() && touched.isEmpty()) return;
		ReferenceOpenHashSet<NodeNetwork<D>> old = new ReferenceOpenHashSet<>(touched);
		LongArrayList seeds = new LongArrayList();
		for (long key : dirty) {
			GraphNode<D> node = cells.get(key);
			if (node == null) continue;
			seeds.add(key);
			if (node.net != null) old.add(node.net);
			neighbours(node, other -> { if (other.net != null) old.add(other.net); });
		}
		for (NodeNetwork<D> net : old) {
			for (GraphNode<D> node : net.nodes) seeds.add(node.posKey);
		}
		dirty.clear();
		touched.clear();

		// flood the affected cells into islands
		ReferenceOpenHashSet<GraphNode<D>> seen = new ReferenceOpenHashSet<>();
		List<List<GraphNode<D>>> islands = new ArrayList<>();
		ArrayDeque<GraphNode<D>> queue = new ArrayDeque<>();
		for (long key : seeds) {
			GraphNode<D> start = cells.get(key);
			if (start == null || !seen.add(start)) continue;
			List<GraphNode<D>> island = new ArrayList<>();
			queue.add(start);
			while (!queue.isEmpty()) {
				GraphNode<D> node = queue.poll();
				island.add(node);
				neighbours(node, other -> { if (seen.add(other)) queue.add(other); });
			}
			islands.add(island);
		}
		islands.sort((a, b) -> Integer.compare(b.size(), a.size()));

		// hand each island the old network it shares most cells with
		ReferenceOpenHashSet<NodeNetwork<D>> kept = new ReferenceOpenHashSet<>();
		Reference2ObjectOpenHashMap<NodeNetwork<D>, NodeNetwork<D>> drainedInto = new Reference2ObjectOpenHashMap<>();
		Reference2IntOpenHashMap<NodeNetwork<D>> drainedShare = new Reference2IntOpenHashMap<>();
		List<NodeNetwork<D>> formed = new ArrayList<>(islands.size());
		for (List<GraphNode<D>> island : islands) {
			Reference2IntOpenHashMap<NodeNetwork<D>> share = new Reference2IntOpenHashMap<>();
			for (GraphNode<D> node : island) {
				if (node.net != null) share.addTo(node.net, 1);
			}
			NodeNetwork<D> keep = null;
			int best = 0;
			for (var e : share.reference2IntEntrySet()) {
				if (!kept.contains(e.getKey()) && e.getIntValue() > best) {
					keep = e.getKey();
					best = e.getIntValue();
				}
			}
			if (keep == null) keep = new NodeNetwork<>();
			kept.add(keep);
			for (var e : share.reference2IntEntrySet()) {
				if (e.getKey() != keep && e.getIntValue() > drainedShare.getInt(e.getKey())) {
					drainedShare.put(e.getKey(), e.getIntValue());
					drainedInto.put(e.getKey(), keep);
				}
			}
			formed.add(keep);
		}
		for (NodeNetwork<D> net : old) {
			if (kept.contains(net)) continue;
			NodeNetwork<D> into = drainedInto.get(net);
			if (into != null) provider.onNetsMerged(into, net);
			net.nodes.clear();
			net.stale.clear();
			networks.remove(net);
		}
		for (int i = 0; i < islands.size(); i++) {
			NodeNetwork<D> net = formed.get(i);
			net.nodes.clear();
			net.stale.clear();
			net.attachment = null;
			for (GraphNode<D> node : islands.get(i)) {
				node.net = net;
				net.nodes.add(node);
				if (node.ef == null || node.ef.probedMask != 0x7F) net.stale.add(node);
			}
			networks.add(net);
			provider.onNetTopologyChanged(net);
		}
		version++;
	}

	// === Probes =======================================================================================

	/** The answer of a simple face probe. */
	public enum Probe { PRESENT, ABSENT }

	/**
	 * Decides whether a face of a cell touches an endpoint. Face 6 is the cell itself.
	 * {@link #present} is what the graph calls: it answers {@link #SETTLED}, {@link #ABSENT} or the
	 * key of a chunk the probe has to wait for.
	 */
	@FunctionalInterface
	public interface FaceProbe<D> {

		Probe probe(ServerLevel level, LevelNodeGraph<D> graph, long cellPos, @Nullable EdgeFaces faces, int faceOrdinal);

		default long present(ServerLevel level, LevelNodeGraph<D> graph, long cellPos, LevelChunk cellChunk,
				@Nullable EdgeFaces ef, int faceIndex) {
			return probe(level, graph, cellPos, ef, faceIndex) == Probe.PRESENT ? SETTLED : ABSENT;
		}
	}
}
