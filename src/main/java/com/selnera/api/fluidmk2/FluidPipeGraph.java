package com.selnera.api.fluidmk2;

import com.selnera.inventory.fluid.Fluids;
import com.selnera.uninos.graph.LevelNodeGraph;
import com.selnera.util.RegistryUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

/**
 * The pipe graphs of a level, one kind per fluid: pipes of different fluids never share a graph,
 * so every network of a graph carries that graph's fluid.
 */
public final class FluidPipeGraph {

	/** Every pipe graph kind declared so far, one per fluid. */
	public static final List<LevelNodeGraph.Kind<PipeData>> KINDS = new CopyOnWriteArrayList<>();

	private static final Map<Fluid, LevelNodeGraph.Kind<PipeData>> BY_FLUID = new ConcurrentHashMap<>();

	private FluidPipeGraph() {}

	private static LevelNodeGraph.Kind<PipeData> kind(Fluid fluid) {
		return BY_FLUID.computeIfAbsent(fluid, f -> {
			Identifier key = BuiltInRegistries.FLUID.getKey(f);
			LevelNodeGraph.Kind<PipeData> kind = new LevelNodeGraph.Kind<>(
					RegistryUtil.id("fluid_pipe/" + key.getNamespace() + "/" + key.getPath()), FluidPipeGraphProvider.INSTANCE);
			KINDS.add(kind);
			return kind;
		});
	}

	/** The pipe graph of {@code fluid} in the level, created on first use. */
	public static LevelNodeGraph<PipeData> get(ServerLevel level, Fluid fluid) {
		return kind(fluid).get(level);
	}

	/** The pipe graph holding the cell, or null. */
	public static @Nullable LevelNodeGraph<PipeData> graphAt(ServerLevel level, long posKey) {
		for (LevelNodeGraph.Kind<PipeData> kind : KINDS) {
			LevelNodeGraph<PipeData> graph = kind.loaded(level);
			if (graph != null && graph.containsCell(posKey)) return graph;
		}
		return null;
	}

	/** The data of the pipe cell, or null. */
	public static @Nullable PipeData dataAt(ServerLevel level, long posKey) {
		LevelNodeGraph<PipeData> graph = graphAt(level, posKey);
		return graph == null ? null : graph.dataAt(posKey);
	}

	/** The level's pipe graphs. */
	public static List<LevelNodeGraph<PipeData>> all(ServerLevel level) {
		List<LevelNodeGraph<PipeData>> out = new ArrayList<>();
		for (LevelNodeGraph.Kind<PipeData> kind : KINDS) {
			LevelNodeGraph<PipeData> graph = kind.loaded(level);
			if (graph != null) out.add(graph);
		}
		return out;
	}

	/** Whether the fluid is one of the smoke family. */
	public static boolean isSmoke(Fluid fluid) {
		return DuctData.isSmoke(Fluids.fromVanilla(fluid));
	}
}
