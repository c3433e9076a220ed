// Stand-in for AE2: appeng.blockentity.misc.CellWorkbenchBlockEntity, which no registry serves. Only what the mod calls.
package appeng.blockentity.misc;

import appeng.api.inventories.ISegmentedInventory;
import appeng.api.inventories.InternalInventory;
import appeng.blockentity.AEBaseBlockEntity;
import appeng.util.inv.AppEngInternalInventory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.resources.Identifier;

/** Edits the partition and upgrades of the cell in its slot. */
public class CellWorkbenchBlockEntity extends AEBaseBlockEntity implements ISegmentedInventory {
    private final AppEngInternalInventory cell = new AppEngInternalInventory(1);

    public CellWorkbenchBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public InternalInventory getSubInventory(Identifier id) {
        return CELLS.equals(id) ? cell : null;
    }
}
