/*
 * Registers three melee weapons under "hbm", each built on a vanilla tier with attack attributes
 * from SwordItem.createAttributes, and lists them in WEAPONS. The items are queued at class
 * initialization, and register attaches the deferred register to the mod event bus.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmMeleeWeapons {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    /**
     * The -2.4F speed modifier is applied to the player's base attack speed of 4.0, giving 1.6
     * attacks per second; the 4 is a damage bonus added on top of the tier's own bonus.
     */
    public static final DeferredItem<Item> REDSTONE_SWORD = ITEMS.registerItem("redstone_sword", properties ->
        new HbmRedstoneSwordItem(
            Tiers.STONE,
            properties.attributes(SwordItem.createAttributes(Tiers.STONE, 4, -2.4F))
        ));

    public static final DeferredItem<Item> BIG_SWORD = ITEMS.registerItem("big_sword", properties ->
        new SwordItem(
            Tiers.DIAMOND,
            properties.attributes(SwordItem.createAttributes(Tiers.DIAMOND, 4, -2.4F))
        ));

    /**
     * Uses the same swing speed as the swords, with the iron tier and a smaller flat damage bonus
     * of 3 instead of 4.
     */
    public static final DeferredItem<Item> ULLAPOOL_CABER = ITEMS.registerItem("ullapool_caber", properties ->
        new HbmUllapoolCaberItem(
            Tiers.IRON,
            properties.attributes(SwordItem.createAttributes(Tiers.IRON, 3, -2.4F))
        ));

    public static final List<DeferredItem<Item>> WEAPONS = List.of(
        REDSTONE_SWORD,
        BIG_SWORD,
        ULLAPOOL_CABER
    );

    private HbmMeleeWeapons() {
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
