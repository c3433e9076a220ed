package com.selnera.blockentity.machine.pile;

import com.selnera.blocks.ModBlockEntities;
import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * Core of an assembled pile. The pile's cells form channels of three kinds, fuel, ventilation and
 * control; a device mounted at a channel's entry works on that channel. The core keeps the
 * channels, each a list per kind, and saves them with their counts ("fc", "vc", "cc").
 */
public final class PileCoreBlockEntity extends BlockEntity {

    public enum ChannelType {
        FUEL("fc"),
        VENTILATION("vc"),
        CONTROL("cc");

        final String key;

        ChannelType(String key) {
            this.key = key;
        }
    }

    /** One channel: the cells it runs through. */
    public static final class PileChannel {
        public final ChannelType type;
        private final LongOpenHashSet cells = new LongOpenHashSet();

        public PileChannel(ChannelType type) {
            this.type = type;
        }

        public boolean contains(BlockPos cell) {
            return cells.contains(cell.asLong());
        }

        public void add(BlockPos cell) {
            cells.add(cell.asLong());
        }
    }

    private final Map<ChannelType, List<PileChannel>> channels = new EnumMap<>(ChannelType.class);

    public PileCoreBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PILE_CORE.get(), pos, state);
        for (ChannelType type : ChannelType.values()) channels.put(type, new ArrayList<>());
    }

    /** The channels of one kind, in the order they were laid out. */
    public List<PileChannel> getChannelList(ChannelType type) {
        return channels.get(type);
    }

    public @Nullable PileChannel getFuelChannel(BlockPos entry) {
        return channelAt(ChannelType.FUEL, entry);
    }

    public @Nullable PileChannel getVentilationChannel(BlockPos entry) {
        return channelAt(ChannelType.VENTILATION, entry);
    }

    public @Nullable PileChannel getControlChannel(BlockPos entry) {
        return channelAt(ChannelType.CONTROL, entry);
    }

    private @Nullable PileChannel channelAt(ChannelType type, BlockPos entry) {
        for (PileChannel channel : channels.get(type)) {
            if (channel.contains(entry)) return channel;
        }
        return null;
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        for (ChannelType type : ChannelType.values()) {
            List<PileChannel> list = channels.get(type);
            list.clear();
            int count = input.getIntOr(type.key, 0) & 0xFF;
            for (int i = 0; i < count; i++) {
                PileChannel channel = new PileChannel(type);
                for (long cell : input.read(type.key + i, Codec.LONG.listOf()).orElse(List.of())) channel.cells.add(cell);
                list.add(channel);
            }
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        for (ChannelType type : ChannelType.values()) {
            List<PileChannel> list = channels.get(type);
            output.putInt(type.key, list.size());
            for (int i = 0; i < list.size(); i++) output.store(type.key + i, Codec.LONG.listOf(), List.copyOf(list.get(i).cells));
        }
    }
}
