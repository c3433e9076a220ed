package com.selnera.tileentity.network;

import com.selnera.api.fluidmk2.DuctData;
import com.selnera.api.fluidmk2.FluidGraph;
import com.selnera.api.fluidmk2.IFluidPipeMK2;
import com.selnera.api.tile.ILoadedTile;
import com.selnera.blocks.network.BlockFluidDuct;
import com.selnera.handler.ToolKeybinds;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.IFluidCopiable;
import com.selnera.uninos.graph.LevelNodeGraph;

import dev.golem.core.data.CompatBlockEntity;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Base block entity for fluid ducts. The level-wide {@link LevelNodeGraph} holds network membership,
 * so this tile only keeps its transport filter ({@link #type}), persistence, and the lifecycle hooks
 * that keep its graph cell in sync with the placed block.
 *
 * <ul>
 *   <li>{@link #clearRemoved()} re-joins the cell if the graph already carries one, or adds it
 *       connected on all six sides otherwise.</li>
 *   <li>{@link #setRemoved()} drops the tile's cells from the graph.</li>
 * </ul>
 */
public class TileEntityFluidDuctNT extends CompatBlockEntity implements IFluidPipeMK2, ILoadedTile, IFluidCopiable {

    protected FluidType type = Fluids.NONE;

    protected TileEntityFluidDuctNT(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public FluidType getFluidType() {
        return type;
    }

    public void setFluidType(FluidType type) {
        // Returning early on an unchanged type skips marking the tile dirty, rewriting graph data
        // and resending the block to clients.
        if (this.type == type) return;
        this.type = type;
        this.setChanged();
        // Only the server has a graph, so on the client the change only updates the field.
        if (this.level instanceof ServerLevel sl) {
            FluidGraph.get(sl).replaceNodeData(this.getBlockPos().asLong(), ductData());
            // Resends the block so clients can show the new transport filter.
            this.level.sendBlockUpdated(this.getBlockPos(), this.getBlockState(), this.getBlockState(), 3);
        }
    }

    /** Graph node data for this duct's current fluid type. */
    protected DuctData ductData() {
        return DuctData.of(type);
    }

    @Override
    public void clearRemoved() {
        super.clearRemoved();
        // Runs on load and placement, where level is set. Variants inherit this.
        if (this.level instanceof ServerLevel sl) {
            LevelNodeGraph<DuctData> graph = FluidGraph.get(sl);
            long key = this.getBlockPos().asLong();
            if (graph.containsCell(key)) {
                // Replacing only the data keeps the connectivity the graph already holds for this
                // cell.
                graph.replaceNodeData(key, ductData()); // keep the graph's connectivity
            } else {
                // No cell recorded for this position yet: add it connected on all six sides (63).
                graph.addNode(key, ductData(), 63);
            }
        }
    }

    /** Sends the full tag to clients when the chunk loads. */
    protected boolean syncFullTagOnChunkLoad() {
        return true;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public boolean canConnect(FluidType type, ForgeDirection dir) {
        // UNKNOWN never connects, and the fluid must match exactly, so a NONE duct only accepts
        // NONE.
        return dir != ForgeDirection.UNKNOWN && type == this.type;
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        // Runs after super.setRemoved(), so the tile is already flagged removed when its cells are
        // dropped.
        FluidGraph.dropCells(this, this.getBlockPos());
    }

    /** Persists the transport filter; subclasses call super.saveData/super.loadData. */
    @Override
    protected void saveData(DataOut output) {
        super.saveData(output);
        Fluids.write(output, "type", this.type);
    }

    @Override
    protected void loadData(DataIn input) {
        super.loadData(input);
        // Only remesh when the fluid type actually changed.
        FluidType old = this.type;
        // The old type is kept before reading so that a load with the same type does no remesh.
        this.type = Fluids.read(input, "type");
        if (old != this.type) {
            remesh();
        }
    }

    @Override
    public boolean isLoaded() {
        return !isRemoved();
    }

    @Override
    public FluidType[] getFluidsToCopy() {
        return new FluidType[] { this.type };
    }

    @Override
    public @Nullable FluidTankNTM getTankToPaste() {
        return null;
    }

    @Override
    public void pasteSettings(CompoundTag nbt, int index, Level world, Player player, BlockPos pos) {

        // An empty list leaves the duct untouched. An index past the end applies NONE; for
        // example, two fluids with index 2 clear the filter.
        FluidType[] fluids = Fluids.readList(nbt, "fluids");

        if (fluids.length == 0) return;
        FluidType applyType;
        if (index < fluids.length) {
            applyType = fluids[index];
        } else {
            applyType = Fluids.NONE;
        }
        // With the ctrl key held, the spread reaches up to 64 ducts; without it, only this one.
        boolean ctrl = ToolKeybinds.getKeyPressed(player, ToolKeybinds.EnumToolKey.TOOL_CTRL);

        // The current type is passed along with the new one as the type being replaced.
        BlockFluidDuct.spreadType(world, pos, applyType, this.getFluidType(), ctrl ? 64 : 1);
    }
}
