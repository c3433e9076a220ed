package com.selnera.client.render;

import java.util.function.Predicate;

import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * the damaged appearance of a machine: when the predicate matches, the damaged model and texture
 * replace the intact ones for that frame.
 */
public record DamagedView(
        Predicate<BlockEntity> damaged,
        String model,
        String texture,
        float extraYaw,
        boolean cull) {
}
