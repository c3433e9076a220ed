// Stand-in for Minecraft: net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket, which no registry serves. Only what the mod calls.
package net.minecraft.network.protocol.game;

import java.util.BitSet;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.lighting.LevelLightEngine;

/** A whole chunk (and its light), sent to the client. */
public class ClientboundLevelChunkWithLightPacket implements Packet<ClientGamePacketListener> {
    private final LevelChunk chunk;

    public ClientboundLevelChunkWithLightPacket(LevelChunk chunk, LevelLightEngine lightEngine, BitSet skyChangedLightSectionFilter, BitSet blockChangedLightSectionFilter) {
        this.chunk = chunk;
    }

    public LevelChunk getChunk() { return chunk; }

    public int getX() { return chunk.getPos().x(); }

    public int getZ() { return chunk.getPos().z(); }

    @Override
    public void handle(ClientGamePacketListener handler) { handler.handleLevelChunkWithLight(this); }
}
