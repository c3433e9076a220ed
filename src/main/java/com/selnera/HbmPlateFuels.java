/*
 * Registers the seven plate fuel items under the "hbm" namespace, each an HbmPlateFuelItem built
 * from a lifetime, a reaction curve and a reactivity value, and collects them in ALL in
 * declaration order. The items only reach the game once register has attached ITEMS to the mod
 * event bus.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmPlateFuels {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    public static final DeferredItem<Item> U233 = fuel("plate_fuel_u233", 2_200_000, HbmPlateFuelItem.ReactionCurve.SQUARE_ROOT, 50);
    public static final DeferredItem<Item> U235 = fuel("plate_fuel_u235", 2_200_000, HbmPlateFuelItem.ReactionCurve.SQUARE_ROOT, 40);
    public static final DeferredItem<Item> MOX = fuel("plate_fuel_mox", 2_400_000, HbmPlateFuelItem.ReactionCurve.LOGARITHM, 50);
    public static final DeferredItem<Item> PU239 = fuel("plate_fuel_pu239", 2_000_000, HbmPlateFuelItem.ReactionCurve.NEGATIVE_QUADRATIC, 50);
    public static final DeferredItem<Item> SA326 = fuel("plate_fuel_sa326", 2_000_000, HbmPlateFuelItem.ReactionCurve.LINEAR, 80);
    public static final DeferredItem<Item> RA226BE = fuel("plate_fuel_ra226be", 1_300_000, HbmPlateFuelItem.ReactionCurve.PASSIVE, 30);
    public static final DeferredItem<Item> PU238BE = fuel("plate_fuel_pu238be", 1_000_000, HbmPlateFuelItem.ReactionCurve.PASSIVE, 50);

    /**
     * Must stay below the constants it lists: static fields initialise in textual order, and
     * List.of throws a NullPointerException on a null element.
     */
    public static final List<DeferredItem<Item>> ALL = List.of(
            U233,
            U235,
            MOX,
            PU239,
            SA326,
            RA226BE,
            PU238BE);

    private HbmPlateFuels() {
    }

    private static DeferredItem<Item> fuel(String id, int lifetime, HbmPlateFuelItem.ReactionCurve curve, int reactivity) {
        // The properties the register supplies are not passed on; the item receives only lifetime,
        // curve and reactivity.
        return ITEMS.registerItem(id, properties -> new HbmPlateFuelItem(lifetime, curve, reactivity));
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
