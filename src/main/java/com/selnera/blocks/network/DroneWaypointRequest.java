/*
 * Request-network waypoint block. It has the same screwdriver height handling as the plain
 * waypoint, but is backed by a TileEntityDroneWaypointRequest entity, whose height field is what
 * the screwdriver message reports.
 */
package com.selnera.blocks.network;

import com.selnera.tileentity.network.TileEntityDroneWaypointRequest;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** A node of the drone request network, through which request drones find their way between providers and requesters. */
public class DroneWaypointRequest extends DroneWaypointBase {

    public DroneWaypointRequest(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityDroneWaypointRequest(pos, state);
    }

    @Override
    protected int addHeight(Level level, BlockPos pos, int delta) {
        // Any other entity, or none, returns -1, so the base screwdriver handler skips its
        // message. The node applies the delta itself, and the height it has afterwards is
        // returned.
        if (!(level.getBlockEntity(pos) instanceof TileEntityDroneWaypointRequest node)) return -1;
        node.addHeight(delta);
        return node.height;
    }
}
