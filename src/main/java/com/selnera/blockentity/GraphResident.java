package com.selnera.blockentity;

import com.selnera.uninos.graph.LevelNodeGraph;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface GraphResident {

    /** Invalidates transport around the block entity and declares its block as an endpoint. */
    static void attach(ServerLevel server, BlockEntity be) {
        LevelNodeGraph.invalidateTransportAround(server, be.getBlockPos());
        be.getBlockState().getBlock().hbm$declareEndpoint(server, be);
    }

    default void onGraphLoad(ServerLevel server) {}

    default void onGraphDetach(ServerLevel server) {}
}
