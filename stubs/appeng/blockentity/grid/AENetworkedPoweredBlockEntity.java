// Stand-in for AE2: appeng.blockentity.grid.AENetworkedPoweredBlockEntity, which no registry serves. Only what the mod calls.
package appeng.blockentity.grid;

import appeng.api.networking.IManagedGridNode;
import appeng.blockentity.AEBaseInvBlockEntity;
import appeng.me.ManagedGridNode;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** An AE2 block entity that is a powered node of a network. */
public abstract class AENetworkedPoweredBlockEntity extends AEBaseInvBlockEntity {
    private final ManagedGridNode mainNode = new ManagedGridNode();

    protected AENetworkedPoweredBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public IManagedGridNode getMainNode() {
        return mainNode;
    }
}
