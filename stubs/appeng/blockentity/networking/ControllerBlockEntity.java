// Stand-in for AE2: appeng.blockentity.networking.ControllerBlockEntity, which no registry serves. Only what the mod calls.
package appeng.blockentity.networking;

import appeng.api.inventories.InternalInventory;
import appeng.blockentity.grid.AENetworkedPoweredBlockEntity;
import appeng.util.inv.AppEngInternalInventory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A network controller. */
public class ControllerBlockEntity extends AENetworkedPoweredBlockEntity {
    private final AppEngInternalInventory inventory = new AppEngInternalInventory(0);

    public ControllerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public InternalInventory getInternalInventory() {
        return inventory;
    }
}
