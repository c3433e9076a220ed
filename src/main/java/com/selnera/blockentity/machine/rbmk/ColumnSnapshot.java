package com.selnera.blockentity.machine.rbmk;

import io.netty.buffer.ByteBuf;

import org.jspecify.annotations.Nullable;

/**
 * What a console or display shows of one column: its type and its heat against the heat it melts
 * at. Snapshots are values; an unchanged column keeps handing out the same instance.
 */
public record ColumnSnapshot(RBMKColumnType type, double heat, double maxHeat) {

    /** Writes the snapshot, or an absent column for null. */
    public static void write(ByteBuf output, @Nullable ColumnSnapshot snapshot) {
        output.writeBoolean(snapshot != null);
        if (snapshot == null) return;
        output.writeByte(snapshot.type.ordinal());
        output.writeDouble(snapshot.heat);
        output.writeDouble(snapshot.maxHeat);
    }

    /** Reads what {@link #write} wrote; null for an absent column. */
    public static @Nullable ColumnSnapshot read(ByteBuf input) {
        if (!input.readBoolean()) return null;
        return new ColumnSnapshot(RBMKColumnType.VALUES[input.readUnsignedByte()], input.readDouble(), input.readDouble());
    }
}
