package com.selnera.blockentity.network;

import com.selnera.blocks.ModBlockEntities;
import com.selnera.handler.radio.RadioChannel;
import com.selnera.handler.radio.RadioSystem;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Tests what its channel carries against sixteen entries, each a mapping text and a condition,
 * and puts out the index of the first entry that holds as a redstone signal (0 when none does).
 * Entries are tried from 0 up, or from 15 down when descending. The conditions and the order are
 * sync unit 4.
 *
 * <p>Conditions 0 to 5 compare the message and the entry as numbers: less, less or equal, greater
 * or equal, greater, equal, not equal. Conditions 6 to 9 compare them as text: equal, not equal,
 * contains, does not contain.
 */
public final class RadioLogicBlockEntity extends RadioTorchBlockEntity {

    public static final int ENTRIES = 16;
    public static final int CONDITIONS = 10;
    private static final long SETTINGS_UNIT = 1L << 4;

    public final int[] conditions = new int[ENTRIES];
    public boolean descending;

    public RadioLogicBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RADIO_TORCH_LOGIC.get(), pos, state);
    }

    public void setEntry(int index, String text, int condition) {
        setMapping(index, text);
        int next = Math.floorMod(condition, CONDITIONS);
        if (conditions[index] != next) {
            conditions[index] = next;
            syncUnitsChanged(3, SETTINGS_UNIT);
        }
        setChanged();
    }

    public void setDescending(boolean descending) {
        if (this.descending == descending) return;
        this.descending = descending;
        syncUnitsChanged(3, SETTINGS_UNIT);
        setChanged();
    }

    @Override
    public void tickServer() {
        RadioChannel received = channel.isEmpty() ? null : RadioSystem.read(level, channel);
        if (received != null && (polling || received.stamp() != lastUpdate)) {
            lastUpdate = received.stamp();
            setState(firstMatch(received.text()));
        }
        super.tickServer();
    }

    private int firstMatch(String message) {
        for (int n = 0; n < ENTRIES; n++) {
            int i = descending ? ENTRIES - 1 - n : n;
            if (!mapping[i].isEmpty() && holds(conditions[i], message, mapping[i])) return i;
        }
        return 0;
    }

    private static boolean holds(int condition, String message, String entry) {
        if (condition >= 6) {
            return switch (condition) {
                case 6 -> message.equals(entry);
                case 7 -> !message.equals(entry);
                case 8 -> message.contains(entry);
                default -> !message.contains(entry);
            };
        }
        double value;
        double against;
        try {
            value = Double.parseDouble(message.trim());
            against = Double.parseDouble(entry.trim());
        } catch (NumberFormatException e) {
            return false;
        }
        return switch (condition) {
            case 0 -> value < against;
            case 1 -> value <= against;
            case 2 -> value >= against;
            case 3 -> value > against;
            case 4 -> value == against;
            default -> value != against;
        };
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.rttyLogic");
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
        output.writeBoolean(descending);
        for (int condition : conditions) output.writeByte(condition);
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        if (unit != 4) {
            super.readSyncUnit(unit, input);
            return;
        }
        descending = input.readBoolean();
        for (int i = 0; i < ENTRIES; i++) conditions[i] = input.readByte();
    }

    @Override
    protected void loadRadio(ValueInput input) {
        loadMapped(input);
        descending = input.getBooleanOr("d", false);
        int[] saved = input.getIntArray("conditions").orElse(new int[0]);
        for (int i = 0; i < ENTRIES; i++) conditions[i] = i < saved.length ? Math.floorMod(saved[i], CONDITIONS) : 0;
        syncUnitsChanged(3, SETTINGS_UNIT);
    }

    @Override
    protected void saveRadio(ValueOutput output) {
        saveMapped(output);
        output.putBoolean("d", descending);
        output.putIntArray("conditions", conditions);
    }
}
