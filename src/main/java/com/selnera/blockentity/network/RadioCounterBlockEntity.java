package com.selnera.blockentity.network;

import com.selnera.blockentity.GhostFilters;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.handler.radio.RadioSystem;

import io.netty.buffer.ByteBuf;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Counts the items in the container it is mounted on and sends the counts on up to three channels,
 * one per filter; an empty filter counts every item. Counts are sent when they change, or every
 * tick while polling. The channels and filters are sync unit 4.
 */
public final class RadioCounterBlockEntity extends RadioTorchBlockEntity implements GhostFilters {

    public static final int CHANNELS = 3;
    private static final long SETTINGS_UNIT = 1L << 4;

    public final String[] channels = new String[CHANNELS];
    public final ItemStack[] filters = new ItemStack[CHANNELS];
    private final int[] lastCounts = new int[CHANNELS];

    public RadioCounterBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RADIO_TORCH_COUNTER.get(), pos, state, resolver(Container.class));
        Arrays.fill(channels, "");
        Arrays.fill(filters, ItemStack.EMPTY);
        Arrays.fill(lastCounts, -1);
    }

    public void setChannel(int index, String channel) {
        if (channels[index].equals(channel)) return;
        channels[index] = channel;
        lastCounts[index] = -1;
        syncUnitsChanged(3, SETTINGS_UNIT);
        setChanged();
    }

    public void togglePolling() {
        setPolling(!polling);
    }

    @Override
    public void putFilter(int slot, ItemStack stack) {
        if (slot < 0 || slot >= CHANNELS) return;
        filters[slot] = stack.copyWithCount(1);
        lastCounts[slot] = -1;
        syncUnitsChanged(3, SETTINGS_UNIT);
        setChanged();
    }

    @Override
    public void tickServer() {
        Container container = attached(Container.class);
        int total = 0;
        for (int i = 0; i < CHANNELS; i++) {
            int count = container == null ? 0 : count(container, filters[i]);
            total += count;
            if (channels[i].isEmpty() || !polling && count == lastCounts[i]) continue;
            lastCounts[i] = count;
            RadioSystem.send(level, channels[i], count);
        }
        setState(Math.min(total, 15), false);
        super.tickServer();
    }

    private static int count(Container container, ItemStack filter) {
        int count = 0;
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            ItemStack stack = container.getItem(slot);
            if (!stack.isEmpty() && (filter.isEmpty() || ItemStack.isSameItemSameComponents(stack, filter))) count += stack.getCount();
        }
        return count;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.rttyCounter");
    }

    @Override
    public long syncUnitMask() {
        return super.syncUnitMask() | SETTINGS_UNIT;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        if (unit != 4) {
            super.writeSyncUnit(unit, output);
            return;
        }
        for (String channel : channels) writeString(output, channel);
        for (ItemStack filter : filters) output.writeInt(filter.isEmpty() ? -1 : net.minecraft.core.registries.BuiltInRegistries.ITEM.getId(filter.getItem()));
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        if (unit != 4) {
            super.readSyncUnit(unit, input);
            return;
        }
        for (int i = 0; i < CHANNELS; i++) channels[i] = readString(input);
        for (int i = 0; i < CHANNELS; i++) {
            int id = input.readInt();
            filters[i] = id < 0 ? ItemStack.EMPTY : new ItemStack(net.minecraft.core.registries.BuiltInRegistries.ITEM.byId(id));
        }
    }

    @Override
    protected void loadRadio(ValueInput input) {
        setPolling(input.getBooleanOr("p", false));
        for (int i = 0; i < CHANNELS; i++) {
            channels[i] = input.getStringOr("c" + i, "");
            filters[i] = input.read("f" + i, ItemStack.CODEC).orElse(ItemStack.EMPTY);
        }
        syncUnitsChanged(3, SETTINGS_UNIT);
    }

    @Override
    protected void saveRadio(ValueOutput output) {
        output.putBoolean("p", polling);
        for (int i = 0; i < CHANNELS; i++) {
            output.putString("c" + i, channels[i]);
            if (!filters[i].isEmpty()) output.store("f" + i, ItemStack.CODEC, filters[i]);
        }
    }
}
