/*
 * Routes every NotEnoughBandwidth call through one class. It writes a type prefix, checks whether
 * dictionary sampling is on and collects samples, records outgoing raw byte counts and per-type
 * raw and wire sizes, gets a connection's NebCodec, and reads the debug-log setting.
 */
package com.selnera.packet.compat;

import cn.ussshenzhou.notenoughbandwidth.NotEnoughBandwidthConfig;
import cn.ussshenzhou.notenoughbandwidth.indextype.NamespaceIndexManager;
import cn.ussshenzhou.notenoughbandwidth.stat.PacketTypeStatManager;
import cn.ussshenzhou.notenoughbandwidth.stat.SimpleStatManager;
import cn.ussshenzhou.notenoughbandwidth.zstd.DictionaryManager;
import cn.ussshenzhou.notenoughbandwidth.zstd.ZstdHelper;

import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.Identifier;

/** Thin wrappers around NotEnoughBandwidth calls. */
public final class NebCalls {
    private NebCalls() {}

    /**
     * Writes the namespace index prefix for the type into buf at its current writer position.
     */
    public static void prefix(Identifier type, FriendlyByteBuf buf) {
        NamespaceIndexManager.hbm$writePrefix(type, buf);
    }

    public static boolean sampling() { return DictionaryManager.isSampling(); }

    public static void sample(byte[] bytes) { DictionaryManager.collectSample(bytes); }

    public static void out(int bytes) { SimpleStatManager.outRaw(bytes); }

    /**
     * raw and wire are recorded together for one type and flow, so both totals stay per packet
     * type.
     */
    public static void stats(PacketFlow flow, Identifier type, long raw, long wire) {
        PacketTypeStatManager.record(flow, type, raw, wire);
    }

    /**
     * Returns the per-connection compression context kept for this connection.
     */
    public static NebCodec context(Connection connection) {
        return ZstdHelper.hbm$context(connection);
    }

    /**
     * Reads the current config each call, so changes take effect without caching here.
     */
    public static boolean debug() { return NotEnoughBandwidthConfig.get().debugLog; }
}
