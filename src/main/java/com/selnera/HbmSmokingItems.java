/*
 * Registers the two smoking items in the hbm namespace through a deferred register; register must
 * be handed the mod event bus during setup or none of the entries are created.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmSmokingItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    public static final DeferredItem<Item> CIGARETTE = smoke("cigarette", 16, false);
    public static final DeferredItem<Item> CRACKPIPE = smoke("crackpipe", 1, true);
    public static final List<DeferredItem<Item>> CONSUMABLES = List.of(CIGARETTE, CRACKPIPE);

    private HbmSmokingItems() {}

    /**
     * Food with zero nutrition and saturation but alwaysEdible lets the item be used even when the
     * player is not hungry; the food use is what reaches finishUsingItem.
     */
    private static DeferredItem<Item> smoke(String id, int stackSize, boolean crackPipe) {
        return ITEMS.registerItem(id, properties -> new HbmSmokingItem(
                properties.stacksTo(stackSize)
                        .food(new FoodProperties.Builder().nutrition(0).saturationModifier(0.0F).alwaysEdible().build()),
                crackPipe
        ));
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
