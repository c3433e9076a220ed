// Stand-in for reborncore.common (another mod): reborncore.common.blockentity.MachineBaseBlockEntity, which no registry serves. Only what the mod calls.
package reborncore.common.blockentity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The base of RebornCore machines. */
public class MachineBaseBlockEntity extends BlockEntity {
    public MachineBaseBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
}
