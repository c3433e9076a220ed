/*
 * Base for machines mounted on an assembled pile: a device finds the pile block it touches, asks
 * that pile's core for the matching channel, and keeps the channel's index in channelNumber. The
 * index is synced to clients only when it changes. Subclasses choose which role to look up.
 */
package com.selnera.blockentity.machine.pile;

import com.selnera.blockentity.MachineBlockEntity;
import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.machine.pile.PileBlock;
import com.selnera.blocks.machine.pile.PileDeviceBlock;
import com.selnera.blocks.multiblock.AssembledMembers;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public abstract class PileDeviceBaseBlockEntity extends MachineBlockEntity {

    public int channelNumber;

    protected PileDeviceBaseBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int invSize){
        super(type, pos, state, invSize);
    }

    public Direction orientation() {
        return getBlockState().getValue(PileDeviceBlock.FACING);
    }

    /**
     * Returns null when the neighbouring block is not a pile block with the requested role, or
     * when it has no owning core. A CONTROL device reads the block directly below it, and every
     * other role reads the block behind its facing.
     */
    protected PileCoreBlockEntity.@Nullable PileChannel attachedChannel(PileBlock.Role role) {
        BlockPos entry = role == PileBlock.Role.CONTROL
                ? worldPosition.below() : worldPosition.relative(orientation().getOpposite());
        BlockState state = level.getBlockState(entry);

        if (!state.is((Block) ModBlocks.PILE_BLOCK.get()) || state.getValue(PileBlock.ROLE) != role) return null;
        // Resolves the pile member to the position of its core, so the channel comes from the
        // core's lists.
        BlockPos owner = AssembledMembers.owner((ServerLevel) level, entry);
        if (owner != null && level.getBlockEntity(owner) instanceof PileCoreBlockEntity core) {
            // FUEL_IN selects the fuel channel and AIR_IN the ventilation channel. Any other role
            // falls through to the control channel.
            PileCoreBlockEntity.PileChannel channel = role == PileBlock.Role.FUEL_IN ? core.getFuelChannel(entry) : role == PileBlock.Role.AIR_IN
                    ? core.getVentilationChannel(entry) : core.getControlChannel(entry);

            // The stored number is the channel's position in the core's list for its type, or -1
            // if indexOf misses. A null channel leaves the previous number in place.
            if (channel != null) hbm$syncSet$PileDeviceBaseBlockEntity$channelNumber(core.getChannelList(channel.type).indexOf(channel));

            return channel;
        }
        return null;
    }

    // Updates the channel number and marks it for client sync only when it changes.
    public final void hbm$syncSet$PileDeviceBaseBlockEntity$channelNumber(int next) {
        // attachedChannel calls this on every successful lookup, so this check keeps an unchanged
        // index from queueing a sync.
        if (channelNumber != next) {
            channelNumber = next;
            syncUnitsChanged(3, 4L);
        }
    }
}
