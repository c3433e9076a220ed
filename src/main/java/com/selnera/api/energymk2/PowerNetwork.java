package com.selnera.api.energymk2;

import com.selnera.capability.NtmCapabilities;
import com.selnera.uninos.ConnectionPriority;
import com.selnera.uninos.PortNet;
import com.selnera.uninos.PortNode;
import com.selnera.uninos.PortNodes;
import com.selnera.uninos.graph.Distribution;
import com.selnera.uninos.graph.EdgeFaces;
import com.selnera.uninos.graph.GraphNode;
import com.selnera.uninos.graph.LevelNodeGraph;
import com.selnera.uninos.graph.NodeNetwork;
import com.selnera.uninos.graph.PhysicalGraph;
import com.selnera.uninos.networkproviders.PowerNetProvider;

import dev.golem.core.platform.Lifecycle;

import it.unimi.dsi.fastutil.objects.ReferenceLinkedOpenHashSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.jspecify.annotations.Nullable;

/**
 * Per-tick HE distribution over the power graph: every network (joined with the power ports it
 * touches) gathers the providers and receivers on its faces and moves power from the one to the
 * other, highest tier first. Buffers give only what the others cannot, and fill up from what is
 * left; what is still left goes into foreign stores. Foreign energy put into or taken out of the
 * cables is settled through the network's {@link ForeignEnergyBridge}.
 */
public final class PowerNetwork {

	private static final Direction[] DIRS = Direction.values();
	private static final int TIERS = ConnectionPriority.VALUES.length;

	/** One bridge per network that foreign energy touched; dropped with its network. */
	private static final Map<NodeNetwork<CableData>, ForeignEnergyBridge> BRIDGES = new WeakHashMap<>();

	private PowerNetwork() {}

	/** Ticks every graph of every level once per server tick. */
	public static void init() {
		Lifecycle.onServerTick(PowerNetwork::onServerTick);
	}

	private static void onServerTick(MinecraftServer server) {
		for (ServerLevel level : server.getAllLevels()) LevelNodeGraph.tickAll(level);
	}

	/** A face is present when a provider, receiver or foreign store sits behind it. */
	private static final LevelNodeGraph.FaceProbe<CableData> FACE_PROBE = (level, graph, cellPos, faces, face) -> {
		if (face == 6) return LevelNodeGraph.Probe.ABSENT;
		BlockPos at = BlockPos.of(LevelNodeGraph.offset(cellPos, DIRS[face]));
		BlockState state = level.getBlockState(at);
		return PhysicalGraph.powerEndpoint(level, at, state, DIRS[face].getOpposite()) ? LevelNodeGraph.Probe.PRESENT : LevelNodeGraph.Probe.ABSENT;
	};

	// === Bridges ======================================================================================

	/** The foreign energy bridge of the network holding the cable at {@code pos}; null off the graph. */
	public static @Nullable ForeignEnergyBridge bridgeAt(ServerLevel level, BlockPos pos) {
		LevelNodeGraph<CableData> graph = PowerGraph.TYPE.loaded(level);
		NodeNetwork<CableData> net = graph == null ? null : graph.networkAt(pos.asLong());
		// A network joined to others by ports is settled through the bridge of its round's first network.
		if (net != null && net.portNet != null) net = net.portNet.nets.get(0);
		return net == null ? null : bridgeOf(level, graph, net);
	}

	/** The plan bound to a bridge next to {@code pos}, or null. */
	public static @Nullable MixedEnergyPlan planAt(ServerLevel level, BlockPos pos) {
		LevelNodeGraph<CableData> graph = PowerGraph.TYPE.loaded(level);
		if (graph == null) return null;
		for (Direction d : DIRS) {
			NodeNetwork<CableData> net = graph.networkAt(pos.relative(d).asLong());
			if (net != null && net.portNet != null) net = net.portNet.nets.get(0);
			ForeignEnergyBridge bridge = net == null ? null : BRIDGES.get(net);
			if (bridge != null && bridge.plan != null) return bridge.plan;
		}
		return null;
	}

	/** Creates the network's bridge and hands it what the ledger saved for the network. */
	static void restoreBridge(ServerLevel level, LevelNodeGraph<CableData> graph, NodeNetwork<CableData> net) {
		bridgeOf(level, graph, net);
	}

	private static ForeignEnergyBridge bridgeOf(ServerLevel level, LevelNodeGraph<CableData> graph, NodeNetwork<CableData> net) {
		ForeignEnergyBridge bridge = BRIDGES.get(net);
		if (bridge == null) {
			BRIDGES.put(net, bridge = new ForeignEnergyBridge());
			PowerTransitLedger.get(level).bind(graph, net, bridge);
		}
		return bridge;
	}

	/** A drained network's conserved power goes over to the network that swallowed it. */
	static void merged(NodeNetwork<CableData> keep, NodeNetwork<CableData> drain) {
		ForeignEnergyBridge gone = BRIDGES.remove(drain);
		if (gone == null) return;
		ForeignEnergyBridge.State state = gone.snapshot();
		PowerTransitLedger ledger = gone.ledger;
		if (ledger != null) ledger.retire(gone);
		ForeignEnergyBridge kept = BRIDGES.get(keep);
		if (kept == null) {
			BRIDGES.put(keep, gone);
			if (ledger != null) ledger.move(gone, keep);
			gone.ledger = ledger;
			return;
		}
		kept.restoreConserved(state.injected(), state.owed(), state.heToFeCarry(), state.feToHeCarry());
	}

	// === Rounds =======================================================================================

	/** The round of every network of the graph. */
	public static void distributeAll(ServerLevel level, LevelNodeGraph<CableData> graph) {
		PowerTransitLedger.get(level).restore(level, graph);
		if (graph.nodeCount() == 0 && PortNodes.nodes(level, PowerNetProvider.THE_PROVIDER).isEmpty()) return;
		for (NodeNetwork<CableData> net : graph.networks()) net.tracker = 0;
		for (PortNet<CableData> net : PortNodes.roundNets(level, graph, graph::networks, PowerNetProvider.THE_PROVIDER, data -> true)) {
			round(level, graph, net);
		}
	}

	private static void round(ServerLevel level, LevelNodeGraph<CableData> graph, PortNet<CableData> net) {
		ReferenceLinkedOpenHashSet<EnergyHandler> providers = new ReferenceLinkedOpenHashSet<>();
		ReferenceLinkedOpenHashSet<EnergyHandler> receivers = new ReferenceLinkedOpenHashSet<>();
		List<ForeignEnergyEndpoint> foreign = new ArrayList<>();
		for (NodeNetwork<CableData> n : net.nets) {
			for (GraphNode<CableData> node : graph.drainProbes(n, level, FACE_PROBE)) {
				EdgeFaces ef = node.ef;
				if (ef == null) continue;
				for (int d = 0; d < 6; d++) {
					if ((ef.activeMask & 1 << d) == 0) continue;
					BlockPos at = BlockPos.of(LevelNodeGraph.offset(node.posKey, DIRS[d]));
					if (level.getChunkSource().getChunkNow(at.getX() >> 4, at.getZ() >> 4) == null) continue;
					Direction side = DIRS[d].getOpposite();
					EnergyHandler provider = EnergyCaps.PROVIDER == null ? null : EnergyCaps.PROVIDER.getCapability(level, at, null, null, side);
					EnergyHandler receiver = EnergyCaps.RECEIVER == null ? null : EnergyCaps.RECEIVER.getCapability(level, at, null, null, side);
					if (provider != null && !PortNodes.isPorted(level, provider, true)) providers.add(provider);
					if (receiver != null && !PortNodes.isPorted(level, receiver, true)) receivers.add(receiver);
					if (provider != null || receiver != null) continue;
					var store = NtmCapabilities.ownsEnergyExposure(level.getBlockState(at)) ? null
							: Capabilities.Energy.BLOCK.getCapability(level, at, null, null, side);
					if (store != null) {
						foreign.add(new ForeignEnergyEndpoint(at.asLong(), side, ForeignEnergyAdapters.node(level, at, side), store,
								store.getCapacityAsLong() - store.getAmountAsLong(), store.getAmountAsLong()));
					} else {
						graph.markFaceStale(n, node, ef, d);
					}
				}
			}
		}
		for (PortNode port : net.ports) {
			for (Object o : port.providers) if (o instanceof EnergyHandler h) providers.add(h);
			for (Object o : port.receivers) if (o instanceof EnergyHandler h) receivers.add(h);
		}
		ForeignEnergyBridge bridge = net.nets.isEmpty() ? null : bridgeOf(level, graph, net.nets.get(0));
		long moved = transfer(providers, receivers, foreign, bridge);
		net.tracker = moved;
		for (NodeNetwork<CableData> n : net.nets) {
			n.tracker += moved;
			n.portNet = net;
		}
	}

	/**
	 * Moves power from the providers (and what foreign code injected) to the receivers (and what
	 * foreign code took out), buffers making up shortfalls and soaking up surplus, the rest going to
	 * foreign stores.
	 *
	 * @return the HE moved.
	 */
	private static long transfer(ReferenceLinkedOpenHashSet<EnergyHandler> providerSet, ReferenceLinkedOpenHashSet<EnergyHandler> receiverSet,
			List<ForeignEnergyEndpoint> foreign, @Nullable ForeignEnergyBridge bridge) {
		List<EnergyHandler> sources = new ArrayList<>(), buffers = new ArrayList<>();
		List<EnergyHandler>[] sinks = tiers();
		List<EnergyHandler>[] bufferSinks = tiers();
		for (EnergyHandler h : providerSet) (h.bufferedEndpoint() ? buffers : sources).add(h);
		for (EnergyHandler h : receiverSet) {
			int tier = h.getEnergyTier().ordinal();
			(h.bufferedEndpoint() ? bufferSinks : sinks)[tier].add(h);
		}
		long injected = bridge == null ? 0L : bridge.injectedHe();
		long owed = bridge == null ? 0L : bridge.owedHe();

		long supply = injected;
		for (EnergyHandler h : sources) supply = sat(supply, give(h));
		long bufferSupply = 0L;
		for (EnergyHandler h : buffers) bufferSupply = sat(bufferSupply, give(h));
		long demand = owed;
		for (List<EnergyHandler> tier : sinks) for (EnergyHandler h : tier) demand = sat(demand, take(h));

		// buffers give only what the ordinary supply cannot cover
		long fromBuffers = Math.min(bufferSupply, Math.max(0L, demand - supply));
		long budget = supply + fromBuffers;
		long paid = Math.min(owed, budget);
		budget -= paid;
		long accepted = serve(sinks, budget);
		budget -= accepted;
		// what the ordinary supply still holds fills the buffers, then foreign stores
		long ordinaryLeft = fromBuffers > 0L ? 0L : budget;
		long stored = serve(bufferSinks, ordinaryLeft);
		ordinaryLeft -= stored;
		long exported = export(foreign, ordinaryLeft);

		long used = paid + accepted + stored + exported;
		long handed = Math.min(injected, used);
		long left = used - handed;
		long fromSources = Math.min(left, supply - injected);
		debit(sources, fromSources);
		debit(buffers, left - fromSources);
		if (bridge != null) {
			bridge.settle(handed, paid);
			long stock = 0L, capacity = 0L;
			for (EnergyHandler h : buffers) stock = sat(stock, h.getPower());
			for (List<EnergyHandler> tier : bufferSinks) for (EnergyHandler h : tier) capacity = sat(capacity, h.getMaxPower());
			bridge.stockHe = stock;
			bridge.capacityHe = capacity;
			bridge.spareHe = Math.max(0L, supply + bufferSupply - used);
			bridge.roomHe = Math.max(0L, demand - paid - accepted);
			for (List<EnergyHandler> tier : bufferSinks) for (EnergyHandler h : tier) bridge.roomHe = sat(bridge.roomHe, take(h));
			bridge.faces.clear();
			bridge.faces.addAll(foreign);
		}
		return used;
	}

	@SuppressWarnings("unchecked")
	private static List<EnergyHandler>[] tiers() {
		List<EnergyHandler>[] tiers = new List[TIERS];
		for (int t = 0; t < TIERS; t++) tiers[t] = new ArrayList<>();
		return tiers;
	}

	private static long give(EnergyHandler h) {
		return Math.max(0L, Math.min(h.getPower(), h.getSendRate()));
	}

	private static long take(EnergyHandler h) {
		return Math.max(0L, Math.min(h.getMaxPower() - h.getPower(), h.getReceiveRate()));
	}

	/** Serves the tiers from the highest down, each member in proportion to what it asks. */
	private static long serve(List<EnergyHandler>[] tiers, long budget) {
		long served = 0L;
		for (int t = tiers.length - 1; t >= 0 && budget > 0L; t--) {
			List<EnergyHandler> tier = tiers[t];
			long weight = 0L;
			long[] asks = new long[tier.size()];
			for (int i = 0; i < asks.length; i++) weight = sat(weight, asks[i] = take(tier.get(i)));
			long tierBudget = Math.min(budget, weight);
			for (int i = 0; i < asks.length && tierBudget > 0L; i++) {
				long want = Distribution.weightedShare(tierBudget, asks[i], weight, asks[i]);
				weight -= asks[i];
				if (want <= 0L) continue;
				long got = Math.max(0L, want - tier.get(i).transferPower(want));
				tierBudget -= got;
				budget -= got;
				served += got;
			}
		}
		return served;
	}

	/** Takes {@code amount} from the handlers in proportion to what they can give. */
	private static void debit(List<EnergyHandler> handlers, long amount) {
		if (amount <= 0L) return;
		long weight = 0L;
		long[] gives = new long[handlers.size()];
		for (int i = 0; i < gives.length; i++) weight = sat(weight, gives[i] = give(handlers.get(i)));
		for (int i = 0; i < gives.length && amount > 0L; i++) {
			long share = i == gives.length - 1 ? Math.min(amount, gives[i]) : Distribution.weightedShare(amount, gives[i], weight, gives[i]);
			weight -= gives[i];
			if (share <= 0L) continue;
			handlers.get(i).usePower(share);
			amount -= share;
		}
		for (int i = 0; i < gives.length && amount > 0L; i++) {
			long share = Math.min(amount, give(handlers.get(i)));
			if (share <= 0L) continue;
			handlers.get(i).usePower(share);
			amount -= share;
		}
	}

	/** Hands HE to foreign stores as FE, in whole FE. */
	private static long export(List<ForeignEnergyEndpoint> foreign, long he) {
		long exported = 0L;
		for (ForeignEnergyEndpoint face : foreign) {
			long fe = EnergyConversion.feFromHe(he - exported);
			if (fe <= 0L) break;
			try (Transaction tx = Transaction.openRoot()) {
				int inserted = face.store.insert((int) Math.min(fe, Integer.MAX_VALUE), tx);
				tx.commit();
				exported += EnergyConversion.heFromFe(inserted);
			}
		}
		return exported;
	}

	private static long sat(long a, long b) {
		return Long.MAX_VALUE - a < b ? Long.MAX_VALUE : a + b;
	}
}
