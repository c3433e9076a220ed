/*
 * Collects the readout lines of a block entity that implements MachineReadout by handing
 * appendReadout a sink that adds to a fresh mutable list. Any other block entity gives an
 * immutable empty list. STREAM_CODEC encodes such a list of components for network transfer.
 */
package com.selnera.integration;

import com.selnera.api.tile.MachineReadout;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class ProbeReadouts {
    /**
     * Wraps the single-component codec into one that reads and writes a whole list.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, List<Component>> STREAM_CODEC =
            ComponentSerialization.STREAM_CODEC.apply(ByteBufCodecs.list());

    private ProbeReadouts() {
    }

    public static List<Component> of(BlockEntity blockEntity) {
        if (blockEntity instanceof MachineReadout readout) {
            List<Component> lines = new ArrayList<>();
            readout.appendReadout(lines::add);
            return lines;
        }
        return List.of();
    }
}
