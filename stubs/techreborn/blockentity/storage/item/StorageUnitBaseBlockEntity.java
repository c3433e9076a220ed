// Stand-in for techreborn.blockentity (another mod): techreborn.blockentity.storage.item.StorageUnitBaseBlockEntity, which no registry serves. Only what the mod calls.
package techreborn.blockentity.storage.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import reborncore.common.blockentity.MachineBaseBlockEntity;

/** A Tech Reborn storage unit (named by the mod's storage mixins). */
public class StorageUnitBaseBlockEntity extends MachineBaseBlockEntity {
    public StorageUnitBaseBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
}
