// Stand-in for Minecraft: net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket, which no registry serves. Only what the mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

/** A block's new state, sent to the client. */
public record ClientboundBlockUpdatePacket(BlockPos pos, BlockState blockState) implements Packet<ClientGamePacketListener> {
    public ClientboundBlockUpdatePacket(BlockGetter level, BlockPos pos) { this(pos, level.getBlockState(pos)); }

    public BlockPos getPos() { return pos; }

    public BlockState getBlockState() { return blockState; }

    @Override
    public void handle(ClientGamePacketListener handler) { handler.handleBlockUpdate(this); }
}
