/*
 * Strike requests aimed at coordinates or at an entity, each returning a boolean.
 */
package com.selnera.api.block;

import net.minecraft.world.entity.Entity;

public interface RadarCommandHandler {
    boolean strikeAt(int x, int y, int z);
    boolean strike(Entity entity);
}
