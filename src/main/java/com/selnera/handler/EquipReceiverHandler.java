package com.selnera.handler;

import com.selnera.items.IEquipReceiver;

import dev.golem.core.platform.Lifecycle;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Server tick that fires {@link IEquipReceiver#onEquip} / {@link IEquipReceiver#onEquipOffHand} when a
 * player's main-hand or off-hand item changes, by comparing it against a per-player remembered value.
 */
public final class EquipReceiverHandler {

    private EquipReceiverHandler() {}

    // Per player, the key of the item they had equipped in their main / off hand last tick.
    private static final Map<UUID, Object> PREVIOUS = new ConcurrentHashMap<>();
    private static final Map<UUID, Object> PREVIOUS_OFF = new ConcurrentHashMap<>();

    public static void init() {
        Lifecycle.onServerTick(EquipReceiverHandler::tick);
    }

    private static void tick(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            ItemStack main = player.getMainHandItem();
            // Compare keys, so an item whose equip key stays the same across a swap never re-fires.
            // Plain items key on themselves.
            Item key = main.isEmpty() ? Items.AIR : main.getItem();
            Object rawKey = key instanceof IEquipReceiver keyed ? keyed.equipKey(main) : key;
            // put stores this tick's key and returns last tick's in one step. A player seen for
            // the first time gets null, so a receiver item already in hand fires on that first
            // tick.
            Object prev = PREVIOUS.put(player.getUUID(), rawKey);
            // An empty hand never fires, but it stores AIR. Emptying the hand and taking the same
            // item back therefore fires again.
            if (!main.isEmpty() && !rawKey.equals(prev) && key instanceof IEquipReceiver r) {
                r.onEquip(player, main);
            }

            ItemStack off = player.getOffhandItem();
            Item offKey = off.isEmpty() ? Items.AIR : off.getItem();
            Object rawOffKey = offKey instanceof IEquipReceiver keyed ? keyed.equipKey(off) : offKey;
            Object prevOff = PREVIOUS_OFF.put(player.getUUID(), rawOffKey);
            // The off hand uses its own map, so the same item moving between hands fires for the
            // hand it lands in.
            if (!off.isEmpty() && !rawOffKey.equals(prevOff) && offKey instanceof IEquipReceiver r) {
                r.onEquipOffHand(player, off);
            }
        }
        // Cleanup people who logged out so the map doesn't grow forever — but amortised: only rebuild
        // when the map has grown well beyond the live player count, not every tick.
        if (PREVIOUS.size() > server.getPlayerList().getPlayerCount() * 2 + 16) {
            // Only PREVIOUS is sized, because both maps gain the same key for every player each
            // tick. With 10 players online, pruning starts once the map exceeds 36 entries.
            PREVIOUS.keySet().removeIf(id -> server.getPlayerList().getPlayer(id) == null);
            PREVIOUS_OFF.keySet().removeIf(id -> server.getPlayerList().getPlayer(id) == null);
        }
    }
}
