// Stand-in for Effortless Building: nl.requios.effortlessbuilding.compat.ae2.AE2Integration, which no registry serves. Only what the mod calls.
package nl.requios.effortlessbuilding.compat.ae2;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

/** The items of the AE2 network a player's wireless terminal reaches; none when no terminal is linked. */
public final class AE2Integration {
    private static final Map<UUID, Object2IntMap<Item>> NETWORKS = new ConcurrentHashMap<>();

    private AE2Integration() {
    }

    /** Links the player to a network holding the given stock, or unlinks with null. */
    public static void link(Player player, Object2IntMap<Item> stock) {
        if (stock == null) NETWORKS.remove(player.getUUID());
        else NETWORKS.put(player.getUUID(), new Object2IntOpenHashMap<>(stock));
    }

    public static int countOnNetwork(Player player, Item item) {
        Object2IntMap<Item> stock = NETWORKS.get(player.getUUID());
        return stock == null ? 0 : stock.getInt(item);
    }

    /** Takes up to {@code count} of the item from the network; returns how many it took. */
    public static synchronized int extract(Player player, Item item, int count) {
        Object2IntMap<Item> stock = NETWORKS.get(player.getUUID());
        if (stock == null || count <= 0) return 0;
        int taken = Math.min(count, stock.getInt(item));
        if (taken > 0) stock.put(item, stock.getInt(item) - taken);
        return taken;
    }
}
