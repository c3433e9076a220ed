// Stand-in for Not Enough Bandwidth: cn.ussshenzhou.notenoughbandwidth.indextype.NamespaceIndexManager, which no registry serves. Only what the mod calls.
package cn.ussshenzhou.notenoughbandwidth.indextype;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;

/**
 * Sends packet type ids with their namespace replaced by a small index. {@code hbm$writePrefix} is
 * the method the mod's own mixin adds to this class.
 */
public final class NamespaceIndexManager {
    private static final Map<String, Integer> INDEXES = new HashMap<>();

    private NamespaceIndexManager() {
    }

    /** The index of a namespace, given out in the order namespaces are first seen. */
    public static synchronized int index(String namespace) {
        return INDEXES.computeIfAbsent(namespace, key -> INDEXES.size());
    }

    /** Writes a packet type id as its namespace index and its path. */
    public static void hbm$writePrefix(Identifier type, FriendlyByteBuf buf) {
        buf.writeVarInt(index(type.getNamespace()));
        buf.writeUtf(type.getPath());
    }
}
