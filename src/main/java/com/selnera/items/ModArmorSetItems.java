package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.armor.ArmorEuphemium;
import com.selnera.items.armor.ArmorHEV;
import com.selnera.items.gear.ArmorFSB;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.ArmorSlot;

import java.util.function.Function;

import net.minecraft.world.item.Item;

/**
 * Registers the stock full sets: the HEV suit, whose model comes from the armor set declarations,
 * and the sprite-textured euphemium set.
 */
public final class ModArmorSetItems {

    private ModArmorSetItems() {}

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    public static final RegistryObject<ArmorHEV> hev_helmet = hev("hev_helmet", ArmorSlot.HELMET);
    public static final RegistryObject<ArmorHEV> hev_plate  = hev("hev_plate", ArmorSlot.CHESTPLATE);
    public static final RegistryObject<ArmorHEV> hev_legs   = hev("hev_legs", ArmorSlot.LEGGINGS);
    public static final RegistryObject<ArmorHEV> hev_boots  = hev("hev_boots", ArmorSlot.BOOTS);

    public static final RegistryObject<ArmorEuphemium> euphemium_helmet = euphemium("euphemium_helmet", ArmorSlot.HELMET);
    public static final RegistryObject<ArmorEuphemium> euphemium_plate  = euphemium("euphemium_plate", ArmorSlot.CHESTPLATE);
    public static final RegistryObject<ArmorEuphemium> euphemium_legs   = euphemium("euphemium_legs", ArmorSlot.LEGGINGS);
    public static final RegistryObject<ArmorEuphemium> euphemium_boots  = euphemium("euphemium_boots", ArmorSlot.BOOTS);

    // --- deferred setup ---

    /** The HEV suit takes the envsuit's battery stats (capacity, charge rate, use, drain). */
    private static RegistryObject<ArmorHEV> hev(String name, ArmorSlot slot) {
        return suit(name, p -> new ArmorHEV(HbmArmorMaterials.HEV, slot, p, 100000L, 1000L, 250L, 0L));
    }

    private static RegistryObject<ArmorEuphemium> euphemium(String name, ArmorSlot slot) {
        RegistryObject<ArmorEuphemium> ro = REG.item(name, p -> new ArmorEuphemium(HbmArmorMaterials.EUPHEMIUM, slot, p),
                p -> p.stacksTo(1)).transform(Presets.sprite());
        ModTabs.addTo(HbmTab.CONSUMABLES, ro);
        return ro;
    }

    private static <T extends Item> RegistryObject<T> suit(String name, Function<Item.Properties, T> factory) {
        RegistryObject<T> ro = REG.item(name, factory, p -> p.stacksTo(1));
        ModTabs.addTo(HbmTab.CONSUMABLES, ro);
        return ro;
    }

    /**
     * Runs after registration, since get() resolves the registered items. The helmet holds the
     * set's stats and the other three pieces copy them.
     */
    public static void configure() {
        ArmorFSB hev = hev_helmet.get().setArmorModel("hev");
        hev_plate.get().cloneStats(hev);
        hev_legs.get().cloneStats(hev);
        hev_boots.get().cloneStats(hev);

        ArmorFSB euphemium = euphemium_helmet.get().setArmorModel("euphemium");
        euphemium_plate.get().cloneStats(euphemium);
        euphemium_legs.get().cloneStats(euphemium);
        euphemium_boots.get().cloneStats(euphemium);
    }

    /** Forces class loading so the static registrations run. */
    public static void init() {
    }
}
