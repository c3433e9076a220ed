// Stand-in for Tom's Simple Storage: com.tom.storagemod.block.entity.FilingCabinetBlockEntity, which no registry serves. Only what the mod calls.
package com.tom.storagemod.block.entity;

import com.tom.storagemod.util.FilingCabinetContainer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A filing cabinet. */
public class FilingCabinetBlockEntity extends BlockEntity {
    private final FilingCabinetContainer inv = new FilingCabinetContainer(54);

    public FilingCabinetBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public Container getInv() {
        return inv;
    }
}
