package com.selnera.blockentity.network;

import com.selnera.api.redstoneoverradio.RadioValueProvider;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.handler.radio.RadioSystem;

import io.netty.buffer.ByteBuf;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Reads up to eight named values of the machine it is mounted on and sends each on its own channel.
 * A name {@code fill} reads the machine's value {@code VAL:fill}. Values are sent when they change,
 * or every tick while polling. The channels and names are sync unit 4.
 */
public final class RadioReaderBlockEntity extends RadioTorchBlockEntity {

    public static final int ENTRIES = 8;
    private static final long SETTINGS_UNIT = 1L << 4;

    public final String[] channels = new String[ENTRIES];
    public final String[] names = new String[ENTRIES];
    private final String[] lastValues = new String[ENTRIES];

    public RadioReaderBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RADIO_TORCH_READER.get(), pos, state, resolver(RadioValueProvider.class));
        Arrays.fill(channels, "");
        Arrays.fill(names, "");
    }

    public void setChannel(int index, String channel) {
        if (channels[index].equals(channel)) return;
        channels[index] = channel;
        lastValues[index] = null;
        syncUnitsChanged(3, SETTINGS_UNIT);
        setChanged();
    }

    public void setName(int index, String name) {
        if (names[index].equals(name)) return;
        names[index] = name;
        lastValues[index] = null;
        syncUnitsChanged(3, SETTINGS_UNIT);
        setChanged();
    }

    @Override
    public void tickServer() {
        RadioValueProvider machine = attached(RadioValueProvider.class);
        boolean any = false;
        for (int i = 0; i < ENTRIES; i++) {
            if (machine == null || channels[i].isEmpty() || names[i].isEmpty()) continue;
            String value = machine.getRadioValue(names[i].startsWith("VAL:") ? names[i] : "VAL:" + names[i]);
            if (value == null) continue;
            any = true;
            if (!polling && value.equals(lastValues[i])) continue;
            lastValues[i] = value;
            RadioSystem.send(level, channels[i], value);
        }
        setState(any ? 15 : 0, false);
        super.tickServer();
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.rttyReader");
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
        for (int i = 0; i < ENTRIES; i++) {
            writeString(output, channels[i]);
            writeString(output, names[i]);
        }
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        if (unit != 4) {
            super.readSyncUnit(unit, input);
            return;
        }
        for (int i = 0; i < ENTRIES; i++) {
            channels[i] = readString(input);
            names[i] = readString(input);
        }
    }

    @Override
    protected void loadRadio(ValueInput input) {
        setPolling(input.getBooleanOr("p", false));
        for (int i = 0; i < ENTRIES; i++) {
            channels[i] = input.getStringOr("c" + i, "");
            names[i] = input.getStringOr("n" + i, "");
        }
        syncUnitsChanged(3, SETTINGS_UNIT);
    }

    @Override
    protected void saveRadio(ValueOutput output) {
        output.putBoolean("p", polling);
        for (int i = 0; i < ENTRIES; i++) {
            output.putString("c" + i, channels[i]);
            output.putString("n" + i, names[i]);
        }
    }
}
