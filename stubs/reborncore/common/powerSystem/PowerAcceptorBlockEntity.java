// Stand-in for reborncore.common (another mod): reborncore.common.powerSystem.PowerAcceptorBlockEntity, which no registry serves. Only what the mod calls.
package reborncore.common.powerSystem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import reborncore.common.blockentity.MachineBaseBlockEntity;

/** A RebornCore machine that holds energy. */
public abstract class PowerAcceptorBlockEntity extends MachineBaseBlockEntity {
    protected PowerAcceptorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
}
