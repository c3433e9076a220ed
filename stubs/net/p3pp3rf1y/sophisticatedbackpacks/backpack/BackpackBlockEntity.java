// Stand-in for Sophisticated Storage/Backpacks: net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackBlockEntity, which no registry serves. Only what the mod calls.
package net.p3pp3rf1y.sophisticatedbackpacks.backpack;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.IBackpackWrapper;

/** A placed backpack. */
public class BackpackBlockEntity extends BlockEntity {
    private IBackpackWrapper backpackWrapper;

    public BackpackBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, IBackpackWrapper backpackWrapper) {
        super(type, pos, state);
        this.backpackWrapper = backpackWrapper;
    }
}
