package com.selnera.blockentity.machine.storage;

import com.selnera.api.redstoneoverradio.RadioCommandParser;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** Transfer direction mode of a storage block. */
public enum TransferMode {
    RECEIVE,
    BUFFER,
    SEND,
    NONE;

    private static final TransferMode[] BY_CODE = values();
    // Encoded by ordinal, so constants must not be reordered or removed.
    public static final Codec<TransferMode> CODEC = Codec.intRange(0, BY_CODE.length - 1)
            .xmap(TransferMode::of, TransferMode::code);
    public static final StreamCodec<ByteBuf, TransferMode> STREAM_CODEC = ByteBufCodecs.VAR_INT
            .map(TransferMode::of, TransferMode::code);

    public int code() {
        return ordinal();
    }

    public static TransferMode of(int code) {
        // An out-of-range code throws ArrayIndexOutOfBoundsException; the stream codec does not
        // range-check, unlike CODEC.
        return BY_CODE[code];
    }

    public boolean receives() {
        return this == RECEIVE || this == BUFFER;
    }

    public boolean sends() {
        return this == SEND || this == BUFFER;
    }

    public TransferMode next() {
        // Cycles RECEIVE, BUFFER, SEND, NONE and wraps back to RECEIVE.
        return BY_CODE[(ordinal() + 1) % BY_CODE.length];
    }

    /**
     * Picks the mode from command parameters; with two values, the second applies when the
     * first equals the current mode.
     */
    public static TransferMode chosen(TransferMode current, String[] params) {
        if (params.length == 0) return current;
        // Each parameter is read within 0..3, so of() only sees valid ordinals.
        TransferMode first = of(RadioCommandParser.intParam(params[0], 0, 3));
        // Giving the current mode and then another value works as a toggle: with current SEND,
        // "2,0" yields RECEIVE, while "1" yields BUFFER.
        return first == current && params.length != 1
                ? of(RadioCommandParser.intParam(params[1], 0, 3)) : first;
    }
}
