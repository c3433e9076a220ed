package com.selnera.uninos.graph;

import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.server.level.ServerLevel;

/**
 * A graph kind: its data compatibility, its data codec, and hooks for merges, topology changes and ticking.
 */
public interface GraphProvider<D> {
    /**
     * Whether members with these two data values may share a net.
     */
    boolean dataCompatible(D a, D b);

    /** This kind's data table codec. */
    Codec<List<D>> dataTableCodec();

    /**
     * Called when {@code drain} is merged into {@code keep}.
     */
    default void onNetsMerged(NodeNetwork<D> keep, NodeNetwork<D> drain) {}

    /**
     * Called when one net's topology changed.
     */
    default void onNetTopologyChanged(NodeNetwork<D> net) {}

    /** Runs the kind's per-tick work over the level's graph. */
    default void tick(ServerLevel level, LevelNodeGraph<D> graph) {}
}
