/*
 * Block entity for the research reactor that stores no data and always reports a neutron flux of
 * 1,000, whatever its state.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmResearchReactorBlockEntity extends BlockEntity {
    public HbmResearchReactorBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.RESEARCH_REACTOR.get(), pos, state);
    }

    public int neutronFlux() {
        return 1_000;
    }
}
