package com.selnera.api.energymk2;

import com.selnera.uninos.graph.GraphProvider;
import com.selnera.uninos.graph.LevelNodeGraph;
import com.selnera.uninos.graph.NodeNetwork;
import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.server.level.ServerLevel;

/**
 * The power graph kind: every cable joins every other, and each tick the power network
 * distributes over the graph's networks.
 */
public final class PowerGraphProvider implements GraphProvider<CableData> {

	public static final PowerGraphProvider INSTANCE = new PowerGraphProvider();

	private PowerGraphProvider() {}

	@Override
	public boolean dataCompatible(CableData a, CableData b) {
		return true;
	}

	@Override
	public Codec<List<CableData>> dataTableCodec() {
		return CableData.CODEC.listOf();
	}

	@Override
	public void onNetsMerged(NodeNetwork<CableData> keep, NodeNetwork<CableData> drain) {
		PowerNetwork.merged(keep, drain);
	}

	@Override
	public void tick(ServerLevel level, LevelNodeGraph<CableData> graph) {
		PowerNetwork.distributeAll(level, graph);
	}
}
