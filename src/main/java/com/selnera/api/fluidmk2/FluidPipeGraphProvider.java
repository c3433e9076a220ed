package com.selnera.api.fluidmk2;

import com.selnera.uninos.graph.GraphProvider;
import com.selnera.uninos.graph.LevelNodeGraph;
import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.server.level.ServerLevel;

/**
 * Graph provider for fluid pipes that only joins equal pipe data and
 * delegates ticking to {@link FluidNetwork}.
 */
public final class FluidPipeGraphProvider implements GraphProvider<PipeData> {
  /** Shared graph-provider instance. */
  public static final FluidPipeGraphProvider INSTANCE = new FluidPipeGraphProvider();

  /** Creates the singleton provider. */
  private FluidPipeGraphProvider() {
  }

  /**
   * Pipe data is compatible only when both sides are equal.
   */
  @Override
  public boolean dataCompatible(PipeData first, PipeData second) {
    // Pipes with unequal data never join a graph, so each graph carries one uniform PipeData.
    return first.equals(second);
  }

  /** Codec for serializing the pipe data table. */
  @Override
  public Codec<List<PipeData>> dataTableCodec() {
    return PipeData.CODEC.listOf();
  }

  /**
   * Ticks the fluid network for this graph.
   */
  @Override
  public void tick(ServerLevel level, LevelNodeGraph<PipeData> graph) {
    FluidNetwork.tick(level, graph);
  }
}
