package com.selnera.blocks;

import com.selnera.creativetabs.HbmTab;
import com.selnera.inventory.ModDroneMenus;
import com.selnera.items.tool.ItemDroneLinker;
import com.selnera.packet.DroneLinePayload;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;
import com.selnera.tileentity.ModDroneBlockEntities;
import com.selnera.tileentity.network.RequestNetwork;

import dev.golem.core.data.GolemComponent;
import dev.golem.core.net.GolemNetwork;
import dev.golem.core.platform.Lifecycle;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.BlockPos;

/**
 * Single façade and entrypoint for everything that is a drone: blocks, items,
 * block entities and menus. One {@link #init()} registers the drone content.
 */
public final class ModDroneContent {

    /**
     * Holds only static registrations and state, so it is never instantiated.
     */
    private ModDroneContent() {
    }

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    // ---- Items ----

    /** The drone linker; stacks to one. */
    public static final RegistryObject<ItemDroneLinker> DRONE_LINKER = REG.item(
            "drone_linker", ItemDroneLinker::new, p -> p.stacksTo(1)).transform(Presets.sprite())
            .tab(HbmTab.CONSUMABLES);

    // ---- Golem components ----

    /** The position a linker's stack is bound to, carried as a component. */
    public static final GolemComponent<BlockPos> LINKER_POSITION = GolemComponent
            .of("hbm", "drone_linker_position", BlockPos.CODEC);

    /** Keeps the request-network tick from being subscribed more than once. */
    private static boolean ticking;

    /**
     * Registers blocks before their block entities and menus, then declares the line payload
     * before any server tick can reach it.
     */
    public static void init() {
        ModDroneBlocks.init();
        ModDroneBlockEntities.init();
        ModDroneMenus.init();
        // Server-to-client payload for drone lines.
        GolemNetwork.declarePlayToClient(DroneLinePayload.CODEC);
        // Only the request-network tick is guarded, so a second call still re-runs the
        // registrations above but never subscribes RequestNetwork::updateEntries twice.
        if (!ticking) {
            ticking = true;
            Lifecycle.onServerTick(RequestNetwork::updateEntries);
        }
    }
}
