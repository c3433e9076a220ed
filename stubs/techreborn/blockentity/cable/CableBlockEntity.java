// Stand-in for techreborn.blockentity (another mod): techreborn.blockentity.cable.CableBlockEntity, which no registry serves. Only what the mod calls.
package techreborn.blockentity.cable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A Tech Reborn cable. */
public class CableBlockEntity extends BlockEntity {
    public CableBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
}
