/*
 * Connects a block entity to bulk registration and endpoint declaration. Both bulk-managed
 * accessors throw unless an implementer overrides them, so a class without that state fails on
 * first use. Endpoint declaration is passed on to the registry, and the load and removal hooks do
 * nothing by default.
 */
package com.selnera.interfaces.injected;

import com.selnera.uninos.graph.EndpointRegistry;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface BlockEntityLifecycle extends BulkParticipant {
    default boolean hbm$bulkManaged() {
        throw new IllegalStateException("Bulk registration state is missing");
    }
    default void hbm$bulkManaged(boolean value) {
        throw new IllegalStateException("Bulk registration state is missing");
    }
    default void hbm$declareEndpoint(ServerLevel level, BlockEntity blockEntity) {
        EndpointRegistry.declareSelfIfEndpoint(level, blockEntity);
    }
    default void hbm$blockEntityLoaded(ServerLevel level, BlockEntity blockEntity) {}
    default void hbm$blockEntityRemoved(ServerLevel level, BlockEntity blockEntity) {}
}
