/*
 * Registers a chemical dye item and a crayon item for each entry in EnumChemDye.VALUES, builds
 * them in one static loop, and places both on the materials tab. Both items get a two-layer sprite
 * from dyed, with an untinted base and an overlay coloured by the dye's rgb. The registry handles
 * are kept in two EnumMaps keyed by dye, and the lookup methods read from those maps.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.food.ItemCrayon;
import com.selnera.items.machine.ItemChemicalDye;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Tints;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.CompatConsumables;

import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

/**
 * Chemical dyes and their crayons, one of each per
 * {@link ItemChemicalDye.EnumChemDye} ({@code hbm:chemical_dye_<name>} /
 * {@code hbm:crayon_<name>}, materials tab). Crayons are always-edible food.
 */
public final class ModChemicalDyeItems {

    private ModChemicalDyeItems() {}

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    private static final Map<ItemChemicalDye.EnumChemDye, RegistryObject<ItemChemicalDye>> CHEMICAL = new EnumMap<>(ItemChemicalDye.EnumChemDye.class);
    private static final Map<ItemChemicalDye.EnumChemDye, RegistryObject<ItemCrayon>> CRAYON = new EnumMap<>(ItemChemicalDye.EnumChemDye.class);

    static {
        // The maps hold only the dyes in VALUES, so a lookup for any other dye finds no entry and
        // calling get on the null result throws NullPointerException.
        for (ItemChemicalDye.EnumChemDye dye : ItemChemicalDye.EnumChemDye.VALUES) {
            String suffix = dye.name().toLowerCase(Locale.ROOT);
            RegistryObject<ItemChemicalDye> chemical =
                    REG.item("chemical_dye_" + suffix, p -> new ItemChemicalDye(p, dye))
                            .transform(dyed("hbm:items/chemical_dye", dye.rgb));
            RegistryObject<ItemCrayon> crayon = REG.item("crayon_" + suffix,
                            p -> new ItemCrayon(p, dye),
                            p -> CompatConsumables.foodAlwaysEdible(p, 3, 0.6F, List.of()))
                    .transform(dyed("hbm:items/crayon", dye.rgb));

            CHEMICAL.put(dye, chemical);
            CRAYON.put(dye, crayon);

            ModTabs.addTo(HbmTab.MATERIALS, chemical);
            ModTabs.addTo(HbmTab.MATERIALS, crayon);
        }
    }

    /** Base layer untinted, overlay tinted via custom model data 0 with {@code colour}. */
    private static Presets.ItemModel dyed(String base, int colour) {
        // For base "hbm:items/crayon", the layers are "hbm:items/crayon" and
        // "hbm:items/crayon_overlay". The first layer is tinted opaque white, which leaves it
        // unchanged. The second takes its colour from custom model data index 0, with the dye's
        // rgb as the fallback.
        return Presets.sprite(base, base + "_overlay")
                .tints(Tints.constant(0xFFFFFFFF), Tints.customModelData(0, colour));
    }

    public static ItemChemicalDye chemicalDye(ItemChemicalDye.EnumChemDye dye) {
        return CHEMICAL.get(dye).get();
    }

    public static ItemCrayon crayon(ItemChemicalDye.EnumChemDye dye) {
        return CRAYON.get(dye).get();
    }

    public static ItemStack chemicalDyeStack(ItemChemicalDye.EnumChemDye dye, int count) {
        return chemicalDye(dye).stack(count);
    }

    /** Number of registered dye and crayon items. */
    public static int registeredCount() {
        // There are two entries per loop pass, so n dyes give 2n.
        return CHEMICAL.size() + CRAYON.size();
    }

    /** Forces class load so the static block (and thereby the REG items) runs. */
    public static void init() {}

}
