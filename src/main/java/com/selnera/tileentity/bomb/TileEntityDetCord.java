/*
 * Block entity for a detonation cord block, holding no state or ticking logic beyond registration
 * under the DET_CORD type.
 */
package com.selnera.tileentity.bomb;

import com.selnera.tileentity.ModExplosivesBlockEntities;

import dev.golem.core.data.CompatBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityDetCord extends CompatBlockEntity {

    public TileEntityDetCord(BlockPos pos, BlockState state) {
        super(ModExplosivesBlockEntities.DET_CORD.get(), pos, state);
    }
}
