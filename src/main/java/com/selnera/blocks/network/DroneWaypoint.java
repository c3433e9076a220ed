/*
 * Concrete drone waypoint block. It pairs the shared waypoint behaviour with a
 * TileEntityDroneWaypoint entity, which holds the point's height and applies the screwdriver's
 * height changes.
 */
package com.selnera.blocks.network;

import com.selnera.tileentity.network.TileEntityDroneWaypoint;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** A waypoint of a drone route; the drone linker strings waypoints into a route. */
public class DroneWaypoint extends DroneWaypointBase {

    public DroneWaypoint(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityDroneWaypoint(pos, state);
    }

    @Override
    protected int addHeight(Level level, BlockPos pos, int delta) {
        // A missing or different entity yields -1, and the base screwdriver handler then shows no
        // height message. Otherwise the entity applies the delta, and its height after the change
        // is returned.
        if (!(level.getBlockEntity(pos) instanceof TileEntityDroneWaypoint waypoint)) return -1;
        waypoint.addHeight(delta);
        return waypoint.height;
    }
}
