/*
 * Carries block entity data in two steps: capture from a block entity first, then restore it.
 */
package com.selnera.interfaces.injected;

import net.minecraft.world.level.block.entity.BlockEntity;

public interface MovedBlockEntityData {
    void hbm$captureFrom(BlockEntity blockEntity);
    void hbm$restoreCarried();
}
