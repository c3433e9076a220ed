// Stand-in for Minecraft: net.minecraft.commands.arguments.blocks.BlockInput, which no registry serves. Only what the mod calls.
package net.minecraft.commands.arguments.blocks;

import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.util.ProblemReporter;

/** A block state (and block entity data) given to a command. */
public class BlockInput {
    private final BlockState state;
    private final Set<Property<?>> properties;
    private final CompoundTag tag;

    public BlockInput(BlockState state, Set<Property<?>> properties, CompoundTag tag) {
        this.state = state;
        this.properties = properties;
        this.tag = tag;
    }

    public BlockState getState() { return state; }

    public Set<Property<?>> getDefinedProperties() { return properties; }

    public CompoundTag getTag() { return tag; }

    /** Sets the state, then loads the data into the block entity there. */
    public boolean place(ServerLevel level, BlockPos pos, int flags) {
        if (!level.setBlock(pos, state, flags)) return false;
        if (tag != null) {
            BlockEntity blockEntity = level.getBlockEntity(pos);
            if (blockEntity != null) blockEntity.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), tag));
        }
        return true;
    }
}
