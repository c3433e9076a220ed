/*
 * Exposes a link point position and accepts the next drone target.
 */
package com.selnera.tileentity.network;

import net.minecraft.core.BlockPos;

public interface IDroneLinkable {
    BlockPos getPoint();
    void setNextTarget(BlockPos pos);
}
