package com.selnera.blockentity.network.pneumatic;

import com.selnera.api.ntl.PneumaticNetwork;
import com.selnera.blockentity.MachineBlockEntity;
import com.selnera.uninos.PneumaticGraph;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Base of the machines on a pneumatic tube network: the block entity keeps its cell on the level's
 * pneumatic graph while it is loaded and reaches the network through it.
 */
public abstract class PneumaticMachineBaseBlockEntity extends MachineBlockEntity implements MenuProvider {

    protected PneumaticMachineBaseBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int slots) {
        super(type, pos, state, slots);
    }

    /** The network the machine is on, or null off the server or when no tube reaches it. */
    protected @Nullable PneumaticNetwork net() {
        return level instanceof ServerLevel server ? PneumaticNetwork.at(server, worldPosition) : null;
    }

    @Override
    public void onGraphLoad(ServerLevel server) {
        PneumaticGraph.addNode(server, worldPosition);
    }

    @Override
    public void clearRemoved() {
        super.clearRemoved();
        if (level instanceof ServerLevel server) PneumaticGraph.addNode(server, worldPosition);
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        PneumaticGraph.dropCell(this, worldPosition);
    }
}
