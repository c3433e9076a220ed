/*
 * Registers the fuel and material items in an "hbm" item register, each added to the materials
 * tab. It also builds a burn-time map keyed by item suppliers rather than items. The map is filled
 * by copying FuelDataMapDeclarations.BURN_TIMES, and each string id is turned into a supplier that
 * looks the item up in the built-in item registry when called. Burn times are tied to ids only
 * through that map. Whether a field uses fuel() or plain() changes nothing in this file, because
 * both helpers have the same body.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;

/**
 * Fuel items and their burn times.
 */
public final class ModFuelItems {
    private ModFuelItems() {}

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    /** burn times keyed by item suppliers, so the items are looked up in the
     *  registry only when the supplier is called */
    public static final java.util.Map<java.util.function.Supplier<? extends net.minecraft.world.item.Item>, Integer>
            BURN_TIMES = new java.util.LinkedHashMap<>();
    static {
        // This static block runs before the item fields below are initialized. It creates only the
        // suppliers and calls none of them, so the items need not exist yet.
        FuelDataMapDeclarations.BURN_TIMES.forEach((id, time) -> BURN_TIMES.put(
                () -> net.minecraft.core.registries.BuiltInRegistries.ITEM.getValue(
                        dev.golem.core.Ids.parse(id)), time));
    }

    public static final RegistryObject<net.minecraft.world.item.Item> ingot_graphite =
            plain("ingot_graphite").transform(Presets.sprite());
    /**
     * Registered through fuel(), while the neighbouring ingot_graphite uses plain(). Both produce
     * the same registration and tab entry, and any burn time comes only from BURN_TIMES.
     */
    public static final RegistryObject<net.minecraft.world.item.Item> powder_lignite =
            fuel("powder_lignite").transform(Presets.sprite());
    public static final RegistryObject<net.minecraft.world.item.Item> powder_coal =
            fuel("powder_coal").transform(Presets.sprite());
    public static final RegistryObject<net.minecraft.world.item.Item> powder_coal_tiny =
            plain("powder_coal_tiny").transform(Presets.sprite());
    public static final RegistryObject<net.minecraft.world.item.Item> powder_fire =
            fuel("powder_fire").transform(Presets.sprite());
    public static final RegistryObject<net.minecraft.world.item.Item> ingot_c4 =
            plain("ingot_c4").transform(Presets.sprite());
    public static final RegistryObject<net.minecraft.world.item.Item> pellet_coal =
            plain("pellet_coal").transform(Presets.sprite());
    public static final RegistryObject<net.minecraft.world.item.Item> biomass =
            fuel("biomass").transform(Presets.sprite());
    public static final RegistryObject<net.minecraft.world.item.Item> biomass_compressed =
            fuel("biomass_compressed").transform(Presets.sprite());
    public static final RegistryObject<net.minecraft.world.item.Item> ball_resin =
            plain("ball_resin").transform(Presets.sprite());
    public static final RegistryObject<net.minecraft.world.item.Item> coal_infernal =
            fuel("coal_infernal").transform(Presets.sprite());
    public static final RegistryObject<net.minecraft.world.item.Item> solid_fuel =
            fuel("solid_fuel").transform(Presets.sprite());
    public static final RegistryObject<net.minecraft.world.item.Item> solid_fuel_presto =
            fuel("solid_fuel_presto").transform(Presets.sprite());
    public static final RegistryObject<net.minecraft.world.item.Item> solid_fuel_presto_triplet =
            fuel("solid_fuel_presto_triplet").transform(Presets.sprite());
    public static final RegistryObject<net.minecraft.world.item.Item> rocket_fuel =
            fuel("rocket_fuel").transform(Presets.sprite());
    public static final RegistryObject<net.minecraft.world.item.Item> lignite =
            fuel("lignite").transform(Presets.sprite());
    public static final RegistryObject<net.minecraft.world.item.Item> crystal_coal =
            fuel("crystal_coal").transform(Presets.sprite());
    public static final RegistryObject<net.minecraft.world.item.Item> ingot_schraranium =
            plain("ingot_schraranium").transform(Presets.sprite());
    /**
     * This is built with simpleItem and food properties of 2 and 0.5F rather than through fuel()
     * or plain(). For that reason it is added to the tab separately below.
     */
    public static final RegistryObject<net.minecraft.world.item.Item> powder_cement =
            REG.simpleItem("powder_cement",
                    p -> p.food(dev.golem.core.world.ItemStacks.food(2, 0.5F)))
                    .transform(Presets.sprite());

    static {
        // This must come after the powder_cement field in the source. Static initializers run in
        // textual order, and an earlier block would pass null here.
        ModTabs.addTo(HbmTab.MATERIALS, powder_cement);
    }

    /**
     * Registers a default item under the id and adds its handle to the materials tab. The handle
     * is returned so the caller can apply a sprite preset.
     */
    private static Registrar.Handle<net.minecraft.world.item.Item> fuel(String id) {
        var handle = REG.item(id);
        ModTabs.addTo(HbmTab.MATERIALS, handle);
        return handle;
    }

    private static Registrar.Handle<net.minecraft.world.item.Item> plain(String id) {
        // Its body is identical to fuel()'s: the same REG.item call and the same materials-tab
        // entry.
        var handle = REG.item(id);
        ModTabs.addTo(HbmTab.MATERIALS, handle);
        return handle;
    }

    /**
     * The empty body exists so a call forces class initialization, which fills BURN_TIMES and runs
     * every registration above.
     */
    public static void init() {}
}
