// Stand-in for Axiom: com.moulberry.axiom.packets.AxiomServerboundSetBlock, which no registry serves. Only what the mod calls.
package com.moulberry.axiom.packets;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** A client's request to set blocks, handled on the server. */
public final class AxiomServerboundSetBlock {
    private final BlockPos pos;
    private final BlockState state;
    private final boolean updateNeighbours;

    public AxiomServerboundSetBlock(BlockPos pos, BlockState state, boolean updateNeighbours) {
        this.pos = pos;
        this.state = state;
        this.updateNeighbours = updateNeighbours;
    }

    /** Sets the block in the player's level. */
    public void handle(MinecraftServer server, ServerPlayer player) {
        ServerLevel level = player.level();
        if (updateNeighbours) level.setBlock(pos, state, Block.UPDATE_ALL);
        else setWithoutUpdates(level, pos, state);
    }

    /** Sets a block with no neighbour or shape updates. */
    public static void setWithoutUpdates(ServerLevel level, BlockPos pos, BlockState state) {
        level.setBlock(pos, state, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
    }
}
