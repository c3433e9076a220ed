package com.selnera.uninos;

import com.selnera.lib.ForgeDirection;
import com.selnera.uninos.graph.LevelNodeGraph;
import com.selnera.uninos.graph.NodeNetwork;
import com.selnera.uninos.networkproviders.PowerNetProvider;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.Reference2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.Reference2LongOpenHashMap;
import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ReferenceLinkedOpenHashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * All provider-owned endpoints of one Level, plus the registry of ported owners and the cached
 * port nets per provider type.
 */
public final class PortNodes {

	/**
	 * Keyed by Level reference identity and held strongly until clearLevel removes the entry.
	 */
	private static final Reference2ObjectOpenHashMap<Level, PortNodes> LEVELS = new Reference2ObjectOpenHashMap<>();

	private final Reference2ObjectOpenHashMap<INetworkProvider, Long2ObjectOpenHashMap<PortNode>> byPos = new Reference2ObjectOpenHashMap<>();
	private final Reference2ObjectOpenHashMap<INetworkProvider, ReferenceLinkedOpenHashSet<PortNode>> nodes = new Reference2ObjectOpenHashMap<>();
	/** Port lookup by connection cell. */
	private final Long2ObjectOpenHashMap<ArrayList<PortNode>> byConnection = new Long2ObjectOpenHashMap<>();
	/** Owners marked as ported, for power and for everything else; weakly held. */
	private final Set<Object> portedPower = Collections.newSetFromMap(new WeakHashMap<>());
	/**
	 * Weak sets, so marking an owner as ported does not keep it alive after it is unloaded.
	 */
	private final Set<Object> portedFluid = Collections.newSetFromMap(new WeakHashMap<>());

	/** Bumped on every port create/destroy, per type; a change invalidates the cached port nets. */
	private final Reference2LongOpenHashMap<INetworkProvider> portVersions = new Reference2LongOpenHashMap<>();
	private final Reference2ObjectOpenHashMap<INetworkProvider, Joined<?>> joined = new Reference2ObjectOpenHashMap<>();

	private PortNodes() {
	}

	private static PortNodes of(Level level) {
		return LEVELS.computeIfAbsent(level, lvl -> new PortNodes());
	}

	/** Drops all port state of a level. */
	public static void clearLevel(Level level) {
		LEVELS.remove(level);
	}

	public static @Nullable PortNode getNode(Level level, BlockPos pos, INetworkProvider type) {
		PortNodes lvl = LEVELS.get(level);
		if (lvl == null) return null;
		Long2ObjectOpenHashMap<PortNode> map = lvl.byPos.get(type);
		return map == null ? null : map.get(pos.asLong());
	}

	public static void createNode(Level level, PortNode node) {
		PortNodes lvl = of(level);
		Long2ObjectOpenHashMap<PortNode> map = lvl.byPos.computeIfAbsent(node.type, t -> new Long2ObjectOpenHashMap<>());
		for (long posl : node.positions) {
			// Every host cell maps to the same node; a second port on the same cell and type
			// replaces the earlier entry in this map.
			map.put(posl, node);
		}
		lvl.nodes.computeIfAbsent(node.type, t -> new ReferenceLinkedOpenHashSet<>()).add(node);
		for (long conl : node.conCells) {
			lvl.byConnection.computeIfAbsent(conl, c -> new ArrayList<>(1)).add(node);
		}
		// Bumping the version makes the next roundNets call rebuild, because the cached nets no
		// longer match the port set.
		lvl.portVersions.addTo(node.type, 1L);
	}

	public static void destroyNode(Level level, PortNode node) {
		// Expired is set before the level lookup, so a node is marked dead even when its level has
		// already been cleared.
		node.expired = true;
		PortNodes lvl = LEVELS.get(level);
		if (lvl == null) return;
		lvl.portVersions.addTo(node.type, 1L);
		Long2ObjectOpenHashMap<PortNode> map = lvl.byPos.get(node.type);
		if (map != null) {
			for (long posl : node.positions) {
				// The two-argument remove only removes a cell still mapped to this node, so a
				// newer port on the same cell is kept.
				map.remove(posl, node);
			}
		}
		ReferenceLinkedOpenHashSet<PortNode> set = lvl.nodes.get(node.type);
		if (set != null) set.remove(node);
		for (long conl : node.conCells) {
			ArrayList<PortNode> bucket = lvl.byConnection.get(conl);
			if (bucket != null) {
				bucket.remove(node);
				// Empty buckets are dropped so that allows sees a null bucket and byConnection
				// does not grow.
				if (bucket.isEmpty()) lvl.byConnection.remove(conl);
			}
		}
	}

	public static void markPorted(Level level, Object occupant, INetworkProvider type) {
		PortNodes lvl = of(level);
		(type == PowerNetProvider.THE_PROVIDER ? lvl.portedPower : lvl.portedFluid).add(occupant);
	}

	/** Whether {@code occupant}, or the owner it delegates to, has been marked as ported. */
	public static boolean isPorted(Level level, Object occupant, boolean power) {
		PortNodes lvl = LEVELS.get(level);
		if (lvl == null) return false;
		Set<Object> set = power ? lvl.portedPower : lvl.portedFluid;
		// The empty check skips the owner lookup when nothing on this level is ported.
		if (set.isEmpty()) return false;
		return set.contains(occupant) || set.contains(owner(occupant));
	}

	/** Every active port of a type on this level. */
	public static Collection<PortNode> nodes(Level level, INetworkProvider type) {
		PortNodes lvl = LEVELS.get(level);
		if (lvl == null) return List.of();
		ReferenceLinkedOpenHashSet<PortNode> set = lvl.nodes.get(type);
		return set == null ? List.of() : set;
	}

	/** Types with at least one live port on this level. */
	public static Collection<INetworkProvider> types(Level level) {
		PortNodes lvl = LEVELS.get(level);
		if (lvl == null) return List.of();
		List<INetworkProvider> out = new ArrayList<>();
		lvl.nodes.forEach((type, set) -> {
			if (!set.isEmpty()) out.add(type);
		});
		return out;
	}

	/**
	 * Non-ported users always pass. A ported user passes only through a port of this type that
	 * connects at {@code cell} through {@code side} and has the user's owner registered as a
	 * receiver (when subscribing) or provider (otherwise).
	 */
	public static boolean allows(Level level, long cell, ForgeDirection side, Object user, INetworkProvider type, boolean subscribe) {
		boolean power = type == PowerNetProvider.THE_PROVIDER;
		// A user that is not ported returns early, so lvl cannot be null below: isPorted is false
		// when the level has no state.
		if (!isPorted(level, user, power)) return true;
		PortNodes lvl = LEVELS.get(level);
		ArrayList<PortNode> bucket = lvl.byConnection.get(cell);
		if (bucket == null) return false;
		Object owner = owner(user);
		for (PortNode p : bucket) {
			// Receivers are checked on subscribe and providers otherwise, both by resolved owner,
			// so a Delegate passes through its owner's registration.
			if (p.type == type && p.connectsTo(cell, side) && (subscribe ? p.receivers : p.providers).contains(owner)) return true;
		}
		return false;
	}

	/**
	 * The port nets of one type, reused while neither the graph version nor the port version has
	 * changed (with their entry buffers cleared and port assignments restored), rebuilt otherwise.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static <D> List<PortNet<D>> roundNets(Level level, LevelNodeGraph<D> graph, Supplier<? extends Collection<NodeNetwork<D>>> graphNets, INetworkProvider type, Predicate<D> impacted) {
		PortNodes lvl = of(level);
		long portVersion = lvl.portVersions.getLong(type);
		Joined<?> hit = lvl.joined.get(type);
		// The graph is compared by reference as well as by version, so a different graph with the
		// same version still causes a rebuild.
		if (hit != null && hit.graph == graph && hit.graphVersion == graph.version() && hit.portVersion == portVersion) {
			List<PortNet<D>> cached = (List<PortNet<D>>) (List) hit.nets;
			for (PortNet<D> round : cached) {
				round.receiverEntries.clear();
				round.providerEntries.clear();
				// Port assignments are restored because p.net is written on every rebuild and
				// could point at another net by now.
				for (PortNode p : round.ports) p.net = round;
			}
			return cached;
		}
		List<PortNet<D>> out = nets(level, graph, graphNets.get(), type, impacted);
		lvl.joined.put(type, new Joined<>(graph, graph.version(), portVersion, out));
		return out;
	}

	/** Per-type contraction cache, keyed by graph and port versions. */
	private record Joined<D>(LevelNodeGraph<D> graph, long graphVersion, long portVersion, List<PortNet<D>> nets) {}

	/** An endpoint whose port registrations are filed under another owner. */
	public interface Delegate {
		/** The identity registrations are filed under; null falls back to the endpoint itself. */
		@Nullable Object portOwner();
	}

	/**
	 * Unions graph islands and ports of one type into port nets. A port joins the island at a
	 * connection cell holding open carrying data, or another port that connects back to it. Without
	 * ports every island becomes its own net.
	 */
	public static <D> List<PortNet<D>> nets(Level level, LevelNodeGraph<D> graph, Collection<NodeNetwork<D>> nets, INetworkProvider type, Predicate<D> impacted) {
		PortNodes lvl = LEVELS.get(level);
		Collection<PortNode> ports = lvl == null ? null : lvl.nodes.get(type);
		// With no ports of this type, each island becomes its own net and no union-find is needed.
		if (ports == null || ports.isEmpty()) {
			List<PortNet<D>> out = new ArrayList<>(nets.size());
			for (NodeNetwork<D> g : nets) {
				PortNet<D> st = new PortNet<>(type);
				st.nets.add(g);
				out.add(st);
			}
			return out;
		}
		// Islands take indices 0 to n-1 and ports follow them; union keeps the lower index as
		// root, so a net holding an island is rooted at an island.
		List<Object> rep = new ArrayList<>(nets.size() + ports.size());
		Reference2IntOpenHashMap<Object> index = new Reference2IntOpenHashMap<>(nets.size() + ports.size());
		index.defaultReturnValue(-1);
		for (NodeNetwork<D> g : nets) {
			index.put(g, rep.size());
			rep.add(g);
		}
		for (PortNode p : ports) {
			index.put(p, rep.size());
			rep.add(p);
		}
		int[] parent = new int[rep.size()];
		for (int i = 0; i < parent.length; i++) parent[i] = i;
		Long2ObjectOpenHashMap<PortNode> byPos = lvl.byPos.get(type);
		for (PortNode p : ports) {
			int self = index.getInt(p);
			for (int i = 0; i < p.conCells.length; i++) {
				long conl = p.conCells[i];
				ForgeDirection d = p.connections[i].getDir();
				if (graph.containsCell(conl)) {
					D data = graph.dataAt(conl);
					// The link is made only if the cell holds data the predicate accepts and is
					// open on the side facing back toward the port.
					if (data == null || !impacted.test(data) || !graph.isOpenAt(conl, d.getOpposite().toDirection())) continue;
					NodeNetwork<D> g = graph.networkAt(conl);
					int id = g == null ? -1 : index.getInt(g);
					if (id >= 0) union(parent, self, id);
				} else {
					// no graph cell here: link to a port at that cell if it connects back
					PortNode other = byPos == null ? null : byPos.get(conl);
					if (other != null && other != p) {
						// The cell one step back from the connection cell on the port's side; the
						// other port must offer that cell through the opposite side, so the link
						// needs both ports to agree.
						long between = LevelNodeGraph.offset(conl, d.getOpposite().toDirection());
						if (other.connectsTo(between, d.getOpposite())) union(parent, self, index.getInt(other));
					}
				}
			}
		}
		@SuppressWarnings("unchecked")
		PortNet<D>[] byRoot = (PortNet<D>[]) new PortNet<?>[rep.size()];
		List<PortNet<D>> out = new ArrayList<>(nets.size() + ports.size());
		// Walking rep in order creates nets in the order of their lowest member, so island-rooted
		// nets appear in island order.
		for (int i = 0; i < rep.size(); i++) {
			int r = find(parent, i);
			PortNet<D> st = byRoot[r];
			if (st == null) {
				st = byRoot[r] = new PortNet<>(type);
				out.add(st);
			}
			Object o = rep.get(i);
			if (o instanceof PortNode p) {
				st.ports.add(p);
				p.net = st;
			} else {
				@SuppressWarnings("unchecked")
				NodeNetwork<D> g = (NodeNetwork<D>) o;
				st.nets.add(g);
			}
		}
		return out;
	}

	private static int find(int[] parent, int i) {
		while (parent[i] != i) {
			// Path halving: each visited node is pointed at its grandparent, which keeps later
			// finds short.
			parent[i] = parent[parent[i]];
			i = parent[i];
		}
		return i;
	}

	private static void union(int[] parent, int a, int b) {
		a = find(parent, a);
		b = find(parent, b);
		if (a == b) return;
		// the lower index becomes the root
		if (a < b) {
			parent[b] = a;
		} else {
			parent[a] = b;
		}
	}

	/** The delegate's owner if it names one, else the occupant itself. */
	public static Object owner(Object occupant) {
		if (occupant instanceof Delegate d) {
			Object owner = d.portOwner();
			// A Delegate that returns null owner falls back to the occupant itself.
			if (owner != null) return owner;
		}
		return occupant;
	}
}
