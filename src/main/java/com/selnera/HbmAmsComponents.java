/*
 * Registers the AMS lens and four AMS core items under "hbm". Each core is an HbmAmsCoreItem with
 * fixed base power, heat and fuel values given at registration. CONTROL groups the lens with three
 * of the cores in a fixed order, and register attaches ITEMS to the mod event bus.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmAmsComponents {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    /**
     * The properties supplied by the register are discarded; the lens builds its own with a
     * durability of 432,000,000, and an item with durability stacks to one.
     */
    public static final DeferredItem<Item> LENS = ITEMS.registerItem("ams_lens", ignored -> new Item(new Item.Properties().stacksTo(1).durability(432_000_000)));

    public static final DeferredItem<Item> CORE_SING = core("ams_core_sing", 1_000_000_000L, 200, 10);
    public static final DeferredItem<Item> CORE_WORMHOLE = core("ams_core_wormhole", 1_500_000_000L, 200, 15);
    public static final DeferredItem<Item> CORE_EYE_OF_HARMONY = core("ams_core_eyeofharmony", 2_500_000_000L, 300, 10);
    public static final DeferredItem<Item> CORE_THINGY = core("ams_core_thingy", 5_000_000_000L, 250, 5);

    public static final List<DeferredItem<Item>> CONTROL = List.of(
            LENS,
            CORE_SING,
            CORE_WORMHOLE,
            CORE_EYE_OF_HARMONY
    );

    private HbmAmsComponents() {
    }

    /**
     * Power is a long because the larger values do not fit an int: 5_000_000_000 is above
     * 2_147_483_647. Like the lens, each core builds its own properties and ignores those the
     * register supplies.
     */
    private static DeferredItem<Item> core(String id, long power, int heat, int fuel) {
        return ITEMS.registerItem(id, ignored -> new HbmAmsCoreItem(power, heat, fuel));
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
