package com.selnera.tileentity.network;

import com.selnera.api.fluidmk2.DuctData;
import com.selnera.api.fluidmk2.FluidGraph;
import com.selnera.blocks.network.BasePipeAnchor;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.IRelocatable;
import com.selnera.tileentity.ModFluidNetBlockEntities;
import com.selnera.uninos.graph.LevelNodeGraph;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.world.SubLevels;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Fluid duct anchor that can link to other anchors which need not be adjacent.
 *
 * <p>Its graph cell uses a face mask derived from the block state, and every stored peer in
 * {@link #connected} is added to the graph as a remote link.</p>
 */
public class TileEntityFluidPipeAnchor extends TileEntityFluidDuctVariant implements TileEntityPipelineBase, IRelocatable {

    /** Peers this anchor is paired with. */
    protected final List<BlockPos> connected = new ArrayList<>();

    public TileEntityFluidPipeAnchor(BlockPos pos, BlockState state) {
        this(ModFluidNetBlockEntities.ANCHOR.get(), pos, state);
    }

    protected TileEntityFluidPipeAnchor(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void relocate(SubLevels.Move move) {
        // Peers that the move does not carry are dropped, and carried ones get their new
        // positions. The list is then rebuilt in place because the field is final.
        List<BlockPos> kept = new ArrayList<>();
        for (BlockPos peer : connected) {
            if (move.carried(peer)) kept.add(move.apply(peer));
        }
        connected.clear();
        connected.addAll(kept);
        setChanged();
    }

    @Override
    public NetworkType getNetworkType() {
        return NetworkType.FLUID;
    }

    /** The single exposed face; the rest of the anchor's faces are closed. */
    public ForgeDirection openSide() {
        return BasePipeAnchor.openSide(getBlockState());
    }

    /**
     * Runs after the base hook has added or refreshed the cell with all six sides open.
     */
    @Override
    public void clearRemoved() {
        super.clearRemoved();
        if (this.getLevel() instanceof ServerLevel sl) {
            LevelNodeGraph<DuctData> graph = FluidGraph.get(sl);
            // Narrows the cell to the faces the block state allows, so this must come after
            // super.clearRemoved().
            graph.updateConnections(this.getBlockPos().asLong(), BasePipeAnchor.faceMask(getBlockState()));
            // Stored peers are linked again on every load or placement, so the graph matches the
            // saved list.
            for (BlockPos peer : connected) graph.addRemoteLink(this.getBlockPos().asLong(), peer.asLong());
        }
    }

    @Override
    public boolean canConnect(FluidType type, ForgeDirection dir) {
        return dir == openSide() && type == this.type;
    }

    @Override
    public int canConnect(TileEntityPipelineBase other) {
        if (other instanceof TileEntityFluidPipeAnchor tile) {
            // A NONE anchor adopts the other anchor's type. If both are NONE, they stay NONE and
            // still connect.
            if (this.type == Fluids.NONE && tile.type != this.type) this.setFluidType(tile.type);
            if (tile.type == Fluids.NONE && this.type != tile.type) tile.setFluidType(this.type);

            // 0: can connect, 4: fluid types differ
            return this.type != tile.type ? 4 : 0;
        }
        // Returns 1 for any peer that is not a fluid anchor.
        return 1;
    }

    @Override
    public List<BlockPos> getConnected() {
        return connected;
    }

    @Override
    public void linkNode(BlockPos peer) {
        if (this.getLevel() instanceof ServerLevel sl) {
            FluidGraph.get(sl).addRemoteLink(this.getBlockPos().asLong(), peer.asLong());
        }
    }

    @Override
    public void unlinkNode(BlockPos peer) {
        if (this.getLevel() instanceof ServerLevel sl) {
            FluidGraph.get(sl).removeRemoteLink(this.getBlockPos().asLong(), peer.asLong());
        }
    }

    @Override
    public void setRemoved() {
        // Links are only severed when the block itself is gone, so an unload keeps the stored
        // peers. This has to run before super.setRemoved() drops the cells.
        boolean broken = this.getLevel() instanceof ServerLevel
                && LevelNodeGraph.blockWentWithIt(this);
        if (broken) this.disconnectAll(); // sever the remote links when the block is really gone
        super.setRemoved();
    }

    /** Persists the stored link list on top of the fluid type. */
    @Override
    protected void saveData(DataOut output) {
        super.saveData(output);
        TileEntityPipelineBase.save(connected, output);
    }

    @Override
    protected void loadData(DataIn input) {
        super.loadData(input);
        // The peer list loads after the fluid type, matching the order in saveData.
        TileEntityPipelineBase.load(connected, input);
    }
}
