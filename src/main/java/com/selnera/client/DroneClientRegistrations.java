package com.selnera.client;

import com.selnera.blocks.ModDroneBlocks;
import com.selnera.blocks.ModDroneContent;
import com.selnera.inventory.ModDroneMenus;
import com.selnera.inventory.gui.GUIDroneCrate;
import com.selnera.inventory.gui.GUIDroneDock;
import com.selnera.inventory.gui.GUIDroneProvider;
import com.selnera.inventory.gui.GUIDroneRequester;
import com.selnera.items.ModEntityItems;
import com.selnera.packet.DroneLinePayload;

import dev.golem.core.net.GolemNetwork;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Registers the client-only menu screens for the drone family, along with the
 * drone line client hooks.
 */
public final class DroneClientRegistrations {
    /**
     * Static holder only; never instantiated.
     */
    private DroneClientRegistrations() {}

    public static void registerScreens(HbmClientRegistrations.ScreenSink sink) {
        sink.register(ModDroneMenus.DRONE_CRATE.get(),
                (c, inv, t) -> new GUIDroneCrate(c, inv, t));
        sink.register(ModDroneMenus.DRONE_DOCK.get(),
                (c, inv, t) -> new GUIDroneDock(c, inv, t));
        sink.register(ModDroneMenus.DRONE_PROVIDER.get(),
                (c, inv, t) -> new GUIDroneProvider(c, inv, t));
        sink.register(ModDroneMenus.DRONE_REQUESTER.get(),
                (c, inv, t) -> new GUIDroneRequester(c, inv, t));
    }

    /**
     * Both hooks are assigned here, so drone line handling depends on this running during client
     * setup.
     */
    public static void registerPacketHandlers() {
        // Tells DroneLineClient whether the local player holds a drone item in either hand,
        // and routes the drone line packet to DroneLineClient.
        DroneLineClient.holdsDroneItem = () -> {
            Player player = Minecraft.getInstance().player;
            // No local player exists outside a world, and then nothing counts as held.
            if (player == null) return false;
            return isDroneItem(player.getMainHandItem()) || isDroneItem(player.getOffhandItem());
        };
        GolemNetwork.registerPlayToClient(
                DroneLinePayload.CODEC, DroneLineClient::handle);
    }

    /**
     * An empty stack is never a drone item.
     */
    private static boolean isDroneItem(ItemStack stack) {
        if (stack.isEmpty()) return false;
        Item item = stack.getItem();
        // The linker, any drone item, and the item forms of the drone network blocks.
        if (item == ModDroneContent.DRONE_LINKER.get()) return true;
        // Any stack for which the drone item reports a type counts, whatever its variant.
        if (ModEntityItems.drone.typeOf(stack) != null) return true;
        // The set is rebuilt on every call; the block items are resolved from their registry
        // entries each time.
        Set<Item> blocks = Set.of(
                ModDroneBlocks.DRONE_CRATE_PROVIDER.get().asItem(),
                ModDroneBlocks.DRONE_CRATE_REQUESTER.get().asItem(),
                ModDroneBlocks.DRONE_DOCK.get().asItem(),
                ModDroneBlocks.DRONE_WAYPOINT_REQUEST.get().asItem(),
                ModDroneBlocks.DRONE_WAYPOINT.get().asItem());
        return blocks.contains(item);
    }

}
