package com.selnera.api.block;

import com.selnera.entity.item.EntityTntNtm;

import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Blocks that can be set off at a position, optionally by an EntityTntNtm.
 */
public interface ExplosiveBlock {
    /**
     * entity is null when the block is set off without an EntityTntNtm.
     */
    void explodeEntity(Level level, double x, double y, double z, @Nullable EntityTntNtm entity);
}
