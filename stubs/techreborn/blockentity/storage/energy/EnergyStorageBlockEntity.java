// Stand-in for techreborn.blockentity (another mod): techreborn.blockentity.storage.energy.EnergyStorageBlockEntity, which no registry serves. Only what the mod calls.
package techreborn.blockentity.storage.energy;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import reborncore.common.powerSystem.PowerAcceptorBlockEntity;

/** A Tech Reborn battery block (battery box, MFE, ...). */
public class EnergyStorageBlockEntity extends PowerAcceptorBlockEntity {
    public EnergyStorageBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
}
