// Stand-in for AE2: appeng.blockentity.AEBaseInvBlockEntity, which no registry serves. Only what the mod calls.
package appeng.blockentity;

import appeng.api.inventories.InternalInventory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** An AE2 block entity with slots of its own. */
public abstract class AEBaseInvBlockEntity extends AEBaseBlockEntity {
    protected AEBaseInvBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public abstract InternalInventory getInternalInventory();
}
