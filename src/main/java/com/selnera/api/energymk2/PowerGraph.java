package com.selnera.api.energymk2;

import com.selnera.uninos.graph.LevelNodeGraph;
import com.selnera.util.RegistryUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Glue between the power code and the per-level node graph of cables
 * ({@link LevelNodeGraph}{@code <}{@link CableData}{@code >}).
 */
public final class PowerGraph {

	public static final LevelNodeGraph.Kind<CableData> TYPE = new LevelNodeGraph.Kind<>(RegistryUtil.id("power_graph"), PowerGraphProvider.INSTANCE);

	private PowerGraph() {}

	/** The power graph of {@code level}, created on first use. */
	public static LevelNodeGraph<CableData> get(ServerLevel level) {
		return TYPE.get(level);
	}

	/**
	 * Removes the given cells, but only on a server level and when the block itself is gone (not
	 * when its chunk only unloads).
	 *
	 * @return whether the cells were removed.
	 */
	public static boolean dropCells(BlockEntity owner, BlockPos... cells) {
		if (!(owner.getLevel() instanceof ServerLevel level) || !LevelNodeGraph.blockWentWithIt(owner)) return false;
		LevelNodeGraph<CableData> graph = get(level);
		for (BlockPos cell : cells) graph.removeNode(cell.asLong());
		return true;
	}
}
