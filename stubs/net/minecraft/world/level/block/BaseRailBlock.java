// Stand-in for Minecraft: net.minecraft.world.level.block.BaseRailBlock, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

/** A rail: a block that carts ride on. */
public abstract class BaseRailBlock extends Block {
    private final boolean isStraight;

    protected BaseRailBlock(boolean isStraight, Properties properties) {
        super(properties);
        this.isStraight = isStraight;
    }

    public boolean isStraight() { return isStraight; }

    public static boolean isRail(BlockState state) { return state.getBlock() instanceof BaseRailBlock; }

    /** NeoForge: whether carts may turn on this rail. */
    public boolean isFlexibleRail(BlockState state, BlockGetter level, BlockPos pos) { return !isStraight; }
}
