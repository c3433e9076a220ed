// Stand-in for Not Enough Bandwidth: cn.ussshenzhou.notenoughbandwidth.stat.PacketTypeStatManager, which no registry serves. Only what the mod calls.
package cn.ussshenzhou.notenoughbandwidth.stat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.Identifier;

/** Per packet type and direction: how many were sent and their bytes before and after compression. */
public final class PacketTypeStatManager {
    private static final Map<Key, Stat> STATS = new ConcurrentHashMap<>();

    private PacketTypeStatManager() {
    }

    public static void record(PacketFlow flow, Identifier type, long raw, long wire) {
        STATS.merge(new Key(flow, type), new Stat(1, raw, wire), (a, b) -> new Stat(a.count() + 1, a.raw() + raw, a.wire() + wire));
    }

    public static Map<Key, Stat> stats() {
        return Map.copyOf(STATS);
    }

    public record Key(PacketFlow flow, Identifier type) {
    }

    public record Stat(long count, long raw, long wire) {
    }
}
