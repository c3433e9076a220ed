/*
 * Mixer block entity: the shared item/fluid machine bound to the MIXER type, passing 2 as its size
 * argument.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** Block entity of the mixer. */
public final class HbmMixerBlockEntity extends HbmItemFluidMachineBlockEntity {
    public HbmMixerBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.MIXER.get(), pos, state, 2);
    }
}
