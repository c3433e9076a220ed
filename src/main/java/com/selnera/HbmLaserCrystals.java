/*
 * Registers five laser crystal items under the hbm namespace, each limited to one per stack and
 * tied to its own wavelength, and exposes them together as a list.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmLaserCrystals {
    /**
     * Must be declared before the item fields, because static initialisers run in order and
     * crystal() registers through it.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    public static final DeferredItem<Item> CO2 = crystal("laser_crystal_co2", HbmLaserCrystalItem.Wavelength.IR);
    public static final DeferredItem<Item> BISMUTH = crystal("laser_crystal_bismuth", HbmLaserCrystalItem.Wavelength.VISIBLE);
    public static final DeferredItem<Item> CMB = crystal("laser_crystal_cmb", HbmLaserCrystalItem.Wavelength.UV);
    public static final DeferredItem<Item> DNT = crystal("laser_crystal_dnt", HbmLaserCrystalItem.Wavelength.GAMMA);
    public static final DeferredItem<Item> DIGAMMA = crystal("laser_crystal_digamma", HbmLaserCrystalItem.Wavelength.DRX);
    /**
     * Listed in declaration order, from the IR crystal to the DRX one.
     */
    public static final List<DeferredItem<Item>> ALL = List.of(CO2, BISMUTH, CMB, DNT, DIGAMMA);

    private HbmLaserCrystals() {
    }

    private static DeferredItem<Item> crystal(String id, HbmLaserCrystalItem.Wavelength wavelength) {
        return ITEMS.registerItem(
                id,
                properties -> new HbmLaserCrystalItem(properties.stacksTo(1), wavelength)
        );
    }

    /**
     * Must be called with the mod event bus, so the deferred entries are added when registration
     * runs.
     */
    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
