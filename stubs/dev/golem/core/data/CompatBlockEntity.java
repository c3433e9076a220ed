// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.data.CompatBlockEntity, which no registry serves. Only what the mod calls.
package dev.golem.core.data;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** A block entity that saves and loads through {@link DataOut} and {@link DataIn}. */
public abstract class CompatBlockEntity extends BlockEntity {

    protected CompatBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        loadData(new DataIn(input));
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        saveData(new DataOut(output));
    }

    protected void loadData(DataIn input) {}

    /** Has the block's model built again, e.g. after a loaded change of its look. */
    protected void remesh() {
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 8);
    }

    protected void saveData(DataOut output) {}
}
