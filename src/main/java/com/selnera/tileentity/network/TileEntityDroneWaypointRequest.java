/*
 * Makes a request-network node whose position is offset from the block itself: nodePos moves
 * height blocks along the FACING value of the current block state. addHeight changes that offset,
 * and loadData and saveData persist it next to the inherited state.
 */
package com.selnera.tileentity.network;

import com.selnera.blocks.network.DroneWaypointBase;
import com.selnera.tileentity.ModDroneBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Drone request network node placed {@code height} blocks away from its
 * {@link DroneWaypointBase} anchor, along the block's facing. Has no menu.
 */
public class TileEntityDroneWaypointRequest extends TileEntityRequestNetwork {

    /** Distance from the anchor along its facing. */
    public int height = 5;

    public TileEntityDroneWaypointRequest(BlockPos pos, BlockState state) {
        super((BlockEntityType) ModDroneBlockEntities.DRONE_WAYPOINT_REQUEST.get(), pos, state, 0);
    }

    @Override
    public String getDefaultName() { return "container.droneWaypointRequest"; }

    public @Nullable AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        // Returning null means this block entity offers no container screen.
        return null;
    }

    private Direction facing() {
        BlockState s = getBlockState();
        // Falls back to UP when the state lacks FACING, so nodePos still resolves.
        return s.hasProperty(DroneWaypointBase.FACING)
                ? s.getValue(DroneWaypointBase.FACING) : Direction.UP;
    }

    @Override
    public BlockPos nodePos() {
        // For example, at (0,64,0) facing north with height 5, the node sits at (0,64,-5).
        return worldPosition.relative(facing(), height);
    }

    public void addHeight(int delta) {
        // Clamps the result to 1..15, so height 14 plus 3 gives 15; setChanged marks the new value
        // for saving.
        this.height = Mth.clamp(this.height + delta, 1, 15);
        setChanged();
    }

    /**
     * Builds each node with the inherited reachable value.
     */
    @Override protected RequestNetwork.PathNode createNode(BlockPos pos) { return new RequestNetwork.PathNode(pos, reachable); }

    @Override
    protected void loadData(DataIn in) {
        super.loadData(in);
        // Reads the superclass data first, and falls back to 5, the field default, when the key is
        // absent.
        this.height = in.getIntOr("height", 5);
    }

    @Override
    protected void saveData(DataOut out) {
        super.saveData(out);
        out.putInt("height", height);
    }
}
