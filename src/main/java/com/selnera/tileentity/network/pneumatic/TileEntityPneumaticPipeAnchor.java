/*
 * Keeps a pipe anchor's cell in the per-level pneumatic graph. When it joins a server level it
 * adds or refreshes its node with the face mask from its block state, then re-adds a remote link
 * to each stored peer. linkNode and unlinkNode change graph links directly, while the peer list
 * itself is saved and loaded through the shared pipeline helpers.
 */
package com.selnera.tileentity.network.pneumatic;

import com.selnera.api.tile.ILoadedTile;
import com.selnera.blocks.network.BasePipeAnchor;
import com.selnera.tileentity.ModPneumaticBlockEntities;
import com.selnera.tileentity.network.NetworkType;
import com.selnera.tileentity.network.TileEntityPipelineBase;
import com.selnera.uninos.PneumaticData;
import com.selnera.uninos.PneumaticGraph;
import com.selnera.uninos.graph.LevelNodeGraph;

import dev.golem.core.data.CompatBlockEntity;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Pneumatic pipe anchor: links to remote peers through
 * {@link PneumaticGraph} remote links.
 */
public class TileEntityPneumaticPipeAnchor extends CompatBlockEntity implements TileEntityPipelineBase, ILoadedTile {

    // positions of linked peer anchors, persisted and re-linked on load
    protected final List<BlockPos> connected = new ArrayList<>();

    public TileEntityPneumaticPipeAnchor(BlockPos pos, BlockState state) {
        super(ModPneumaticBlockEntities.PNEUMATIC_PIPE_ANCHOR.get(), pos, state);
    }

    @Override
    public NetworkType getNetworkType() {
        return NetworkType.PNEUMATIC;
    }

    @Override
    public void clearRemoved() {
        super.clearRemoved();
        // The graph lives per ServerLevel, so client-side copies never touch it.
        if(level instanceof ServerLevel server) {
            LevelNodeGraph<PneumaticData> graph = PneumaticGraph.get(server);
            // Peers are keyed with the same packed-long encoding, so remote links match this key.
            long key = getBlockPos().asLong();
            int mask = BasePipeAnchor.faceMask(getBlockState());
            // An existing cell only gets its connection mask refreshed, which avoids a duplicate
            // node; otherwise a new node is added with the shared PneumaticData instance.
            if(graph.containsCell(key)) graph.updateConnections(key, mask);
            else graph.addNode(key, PneumaticData.INSTANCE, mask);
            // Re-adding every stored peer restores links after a reload.
            for(BlockPos peer : connected) graph.addRemoteLink(key, peer.asLong());
        }
    }

    @Override
    public List<BlockPos> getConnected() {
        return connected;
    }

    @Override
    public void linkNode(BlockPos peer) {
        if(level instanceof ServerLevel server)
            PneumaticGraph.get(server).addRemoteLink(getBlockPos().asLong(), peer.asLong());
    }

    @Override
    public void unlinkNode(BlockPos peer) {
        if(level instanceof ServerLevel server)
            PneumaticGraph.get(server).removeRemoteLink(getBlockPos().asLong(), peer.asLong());
    }

    @Override
    public void setRemoved() {
        // This is checked before super.setRemoved(), and only on the server; when it is false,
        // disconnectAll is skipped and the stored links survive.
        boolean broken = level instanceof ServerLevel && LevelNodeGraph.blockWentWithIt(this);

        if(broken) disconnectAll();
        super.setRemoved();

        // The cell is dropped on every removal, whether or not the links were torn down.
        PneumaticGraph.dropCell(this, getBlockPos());
    }

    @Override
    public boolean isLoaded() {
        return !isRemoved();
    }

    protected boolean syncFullTagOnChunkLoad() { return true; }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    protected void saveData(DataOut output) {
        super.saveData(output);
        // The same helper pair writes and reads the peer list, so the save and load formats stay
        // in step.
        TileEntityPipelineBase.save(connected, output);
    }

    @Override
    protected void loadData(DataIn input) {
        super.loadData(input);
        TileEntityPipelineBase.load(connected, input);
    }
}
