// Stand-in for Minecraft: net.minecraft.world.level.block.state.pattern.BlockInWorld, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block.state.pattern;

import org.jspecify.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A position in a level whose state and block entity are read when first asked for. */
public class BlockInWorld {
    private final LevelReader level;
    private final BlockPos pos;
    private @Nullable BlockState state;

    public BlockInWorld(LevelReader level, BlockPos pos, boolean loadChunks) {
        this.level = level;
        this.pos = pos.immutable();
    }

    public BlockState getState() {
        if (state == null) state = level.getBlockState(pos);
        return state;
    }

    public @Nullable BlockEntity getEntity() { return level.getBlockEntity(pos); }

    public LevelReader getLevel() { return level; }

    public BlockPos getPos() { return pos; }
}
