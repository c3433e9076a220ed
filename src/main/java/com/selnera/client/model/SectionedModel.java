package com.selnera.client.model;

import com.selnera.registration.Reg;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The block-state models of the mod's own blocks, the ones whose geometry goes into chunk sections.
 * A model reload prepares them off-thread; they become current when the reload is applied.
 */
public final class SectionedModel {
    private static volatile Map<BlockState, BlockStateModel> pending = Map.of();
    private static volatile Map<BlockState, BlockStateModel> current = Map.of();

    private SectionedModel() {}

    /** Picks the mod's models out of a freshly baked dispatch, which it returns unchanged. */
    public static Map<BlockState, BlockStateModel> prepare(Map<BlockState, BlockStateModel> models) {
        Map<BlockState, BlockStateModel> ours = new HashMap<>();
        models.forEach((state, model) -> {
            if (Reg.isNtmNamespace(BuiltInRegistries.BLOCK.getKey(state.getBlock()).getNamespace())) ours.put(state, model);
        });
        pending = Map.copyOf(ours);
        return models;
    }

    /** Makes the prepared models current. */
    public static void publish() {
        current = pending;
    }

    /** The current model of one of the mod's block states, or {@code null}. */
    static BlockStateModel model(BlockState state) {
        return current.get(state);
    }
}
