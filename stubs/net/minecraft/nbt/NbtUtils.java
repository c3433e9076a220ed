// Stand-in for Minecraft: net.minecraft.nbt.NbtUtils, which no registry serves. Only what the mod calls.
package net.minecraft.nbt;

import net.minecraft.core.HolderGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Block states as tags: {Name, Properties}. */
public final class NbtUtils {
    private NbtUtils() {}

    public static CompoundTag writeBlockState(BlockState state) { return (CompoundTag) BlockState.CODEC.encodeStart(NbtOps.INSTANCE, state).getOrThrow(); }

    /** The state a tag names; air when the block is unknown. */
    public static BlockState readBlockState(HolderGetter<Block> blocks, CompoundTag tag) {
        return BlockState.CODEC.parse(NbtOps.INSTANCE, tag).result().orElseGet(Blocks.AIR::defaultBlockState);
    }
}
