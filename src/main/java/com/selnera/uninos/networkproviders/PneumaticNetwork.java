package com.selnera.uninos.networkproviders;

import com.selnera.uninos.PneumaticData;
import com.selnera.uninos.PneumaticGraph;
import com.selnera.uninos.graph.LevelNodeGraph;
import com.selnera.uninos.graph.NodeNetwork;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.jspecify.annotations.Nullable;

/**
 * The pneumatic network object of one island of the pneumatic graph, kept while the island lives.
 */
public final class PneumaticNetwork extends com.selnera.api.ntl.PneumaticNetwork {

	private static final Map<NodeNetwork<PneumaticData>, PneumaticNetwork> NETWORKS = new WeakHashMap<>();

	private PneumaticNetwork(NodeNetwork<PneumaticData> net) {
		super(net);
	}

	/** Loads the class, which declares the pneumatic graph kind. */
	public static void init() {}

	/** The network the machine or tube at {@code pos} belongs to, or null. */
	public static @Nullable PneumaticNetwork at(ServerLevel level, BlockPos pos) {
		LevelNodeGraph<PneumaticData> graph = PneumaticGraph.TYPE.loaded(level);
		NodeNetwork<PneumaticData> net = graph == null ? null : graph.networkAt(pos.asLong());
		if (net == null) return null;
		PneumaticNetwork network = NETWORKS.computeIfAbsent(net, PneumaticNetwork::new);
		network.beginTick(level.getGameTime());
		return network;
	}
}
