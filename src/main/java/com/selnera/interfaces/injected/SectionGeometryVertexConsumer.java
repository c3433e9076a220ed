/*
 * Brackets the geometry output for one block: begin with its state and coordinates, then end.
 */
package com.selnera.interfaces.injected;

import net.minecraft.world.level.block.state.BlockState;

public interface SectionGeometryVertexConsumer {
    void hbm$beginSectionGeometry(BlockState state, int x, int y, int z);
    void hbm$endSectionGeometry();
}
