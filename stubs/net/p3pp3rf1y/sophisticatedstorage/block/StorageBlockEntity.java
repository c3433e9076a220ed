// Stand-in for Sophisticated Storage/Backpacks: net.p3pp3rf1y.sophisticatedstorage.block.StorageBlockEntity, which no registry serves. Only what the mod calls.
package net.p3pp3rf1y.sophisticatedstorage.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A placed storage block. */
public class StorageBlockEntity extends BlockEntity {
    private final StorageWrapper storageWrapper;

    public StorageBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, StorageWrapper storageWrapper) {
        super(type, pos, state);
        this.storageWrapper = storageWrapper;
    }
}
