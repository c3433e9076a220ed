package com.selnera.uninos;

import com.selnera.uninos.graph.GraphProvider;
import com.selnera.uninos.graph.LevelNodeGraph;
import com.selnera.util.RegistryUtil;
import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * The per-level graph of pneumatic tubes and the machines on them. Every tube joins every other.
 */
public final class PneumaticGraph {

	private static final GraphProvider<PneumaticData> PROVIDER = new GraphProvider<>() {
		@Override
		public boolean dataCompatible(PneumaticData a, PneumaticData b) {
			return true;
		}

		@Override
		public Codec<List<PneumaticData>> dataTableCodec() {
			return PneumaticData.CODEC.listOf();
		}
	};

	public static final LevelNodeGraph.Kind<PneumaticData> TYPE = new LevelNodeGraph.Kind<>(RegistryUtil.id("pneumatic_graph"), PROVIDER);

	private PneumaticGraph() {}

	public static LevelNodeGraph<PneumaticData> get(ServerLevel level) {
		return TYPE.get(level);
	}

	/** Puts a machine on the graph, open on every side. */
	public static void addNode(ServerLevel level, BlockPos pos) {
		LevelNodeGraph<PneumaticData> graph = get(level);
		if (!graph.containsCell(pos.asLong())) graph.addNode(pos.asLong(), PneumaticData.INSTANCE, 63);
	}

	/** Takes the block entity's cell off the graph; a loaded block entity puts it back when it returns. */
	public static void dropCell(BlockEntity owner, BlockPos pos) {
		if (owner.getLevel() instanceof ServerLevel level) get(level).removeNode(pos.asLong());
	}
}
