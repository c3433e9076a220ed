/*
 * Registers three syringe items under "hbm", each an HbmSyringeItem told its effect by a Kind
 * value, and collects them in CONSUMABLES. The entries are queued at class initialization, and
 * register attaches the deferred register to the mod event bus.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmMedicalSyringes {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    public static final DeferredItem<Item> SYRINGE_ANTIDOTE =
        syringe("syringe_antidote", HbmSyringeItem.Kind.ANTIDOTE);
    public static final DeferredItem<Item> SYRINGE_POISON =
        syringe("syringe_poison", HbmSyringeItem.Kind.POISON);
    public static final DeferredItem<Item> SYRINGE_AWESOME =
        syringe("syringe_awesome", HbmSyringeItem.Kind.AWESOME);

    public static final List<DeferredItem<Item>> CONSUMABLES = List.of(
        SYRINGE_ANTIDOTE,
        SYRINGE_POISON,
        SYRINGE_AWESOME
    );

    private HbmMedicalSyringes() {
    }

    /**
     * Each syringe is limited to a stack of one, and the kind is fixed per item at construction;
     * the factory is invoked later, during registration.
     */
    private static DeferredItem<Item> syringe(String id, HbmSyringeItem.Kind kind) {
        return ITEMS.registerItem(id, properties -> new HbmSyringeItem(properties.stacksTo(1), kind));
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
