// Stand-in for AE2: appeng.blockentity.crafting.CraftingBlockEntity, which no registry serves. Only what the mod calls.
package appeng.blockentity.crafting;

import appeng.blockentity.AEBaseBlockEntity;
import appeng.me.cluster.implementations.CraftingCPUCluster;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;

/** A block of a crafting CPU; while unformed it keeps the state it was saved with. */
public class CraftingBlockEntity extends AEBaseBlockEntity {
    private ValueInput previousState;
    private CraftingCPUCluster cluster;

    public CraftingBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** The saved state held while the CPU is not formed, or null. */
    public ValueInput getPreviousState() {
        return previousState;
    }

    public void setPreviousState(ValueInput previousState) {
        this.previousState = previousState;
    }

    /** The CPU this block is part of, or null. */
    public CraftingCPUCluster getCluster() {
        return cluster;
    }

    public void updateStatus(CraftingCPUCluster cluster) {
        this.cluster = cluster;
    }
}
