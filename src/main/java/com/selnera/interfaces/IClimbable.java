package com.selnera.interfaces;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Something entities may climb while inside its climb area.
 */
public interface IClimbable {

	Level world();

	boolean isEntityInClimbAABB(LivingEntity entity);
}
