/*
 * Fluid endpoint with no tank of its own: every HbmFluidNode call is forwarded to the first
 * component block entity one or two blocks above it that reports a positive fluid capacity. The
 * target is looked up again on each call, so it follows changes to the blocks above. With no such
 * target, nothing is accepted, drained or reported as stored.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmRbmkLoaderBlockEntity extends BlockEntity implements HbmFluidNode {

    public HbmRbmkLoaderBlockEntity(BlockPos pos, BlockState state) {
        super((BlockEntityType) HbmBlockEntities.RBMK_LOADER.get(), pos, state);
    }

    private HbmFluidNode column() {
        if (level == null) {
            return null;
        }
        // One block above is checked before two, so a suitable component directly above takes
        // priority.
        for (int dy = 1; dy <= 2; dy++) {
            BlockEntity entity = level.getBlockEntity(worldPosition.above(dy));
            if (entity instanceof HbmRbmkComponentBlockEntity component && component.fluidCapacity() > 0) {
                return component;
            }
        }
        return null;
    }

    @Override
    public int acceptFluid(String fluid, int amount) {
        HbmFluidNode target = column();
        return target == null ? 0 : target.acceptFluid(fluid, amount);
    }

    @Override
    public int drainFluid(String fluid, int amount) {
        HbmFluidNode target = column();
        return target == null ? 0 : target.drainFluid(fluid, amount);
    }

    @Override
    public String fluidType() {
        HbmFluidNode target = column();
        return target == null ? "" : target.fluidType();
    }

    @Override
    public int fluidAmount() {
        HbmFluidNode target = column();
        return target == null ? 0 : target.fluidAmount();
    }

    @Override
    public int fluidCapacity() {
        HbmFluidNode target = column();
        return target == null ? 0 : target.fluidCapacity();
    }
}
