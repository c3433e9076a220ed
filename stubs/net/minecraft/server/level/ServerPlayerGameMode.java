// Stand-in for Minecraft: net.minecraft.server.level.ServerPlayerGameMode, which no registry serves. Only what a player's breaking needs.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** How a player acts on the level: here, the breaking of a block. */
public class ServerPlayerGameMode {
    protected final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /**
     * The player breaks the block, in the order of the NeoForge and Forge hosts: outside creative the held item hears it
     * mined the block while it still stands; then the block hears it is about to be destroyed and is removed, unless the
     * item took it itself; the library's break listeners hear of it; then, outside creative and when the player may
     * harvest it, the removed block drops what it drops. Answers whether there was a block to break.
     */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        BlockEntity blockEntity = level.getBlockEntity(pos);
        Block block = state.getBlock();
        ItemStack tool = player.getMainHandItem();
        ItemStack used = tool.copy();
        boolean harvests = !player.isCreative() && player.hasCorrectToolForDrops(state);
        if (!player.isCreative()) tool.mineBlock(level, state, pos, player);
        BlockState destroyed = state;
        boolean removed = false;
        if (level.getBlockState(pos) == state) {
            destroyed = block.playerWillDestroy(level, pos, state, player);
            removed = level.removeBlock(pos, false);
            if (removed) block.destroy(level, pos, destroyed);
        }
        dev.golem.core.world.BlockBreaks.broken(player, level, pos, destroyed);
        if (removed && harvests) block.playerDestroy(level, player, pos, destroyed, blockEntity, used);
        return true;
    }
}
