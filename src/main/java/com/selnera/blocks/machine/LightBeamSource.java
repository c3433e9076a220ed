/*
 * Implemented by blocks that emit a light beam, giving its range and whether each direction emits
 * for a state.
 */
package com.selnera.blocks.machine;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public interface LightBeamSource {

    int getBeamRange();

    boolean emitsLightBeam(BlockState state, Direction direction);
}
