package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.items.machine.ItemRBMKPellet;
import com.selnera.items.machine.ItemRBMKRod;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The RBMK fuel rods, {@code rbmk_fuel_<fuel>}, and the pellets each breaks down into,
 * {@code rbmk_pellet_<fuel>}. What a fuel does is data ({@code rbmk_fuel}); this only registers
 * the items.
 */
public final class ModRBMKItems {

    private ModRBMKItems() {}

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    /** The fuels, in tab order. */
    private static final String[] FUELS = {
            "ueu", "meu", "heu233", "heu235", "thmeu", "lep", "mep", "hep", "hep241", "lea", "mea", "hea241",
            "hea242", "men", "hen", "mox", "les", "mes", "hes", "leaus", "heaus", "po210be", "ra226be", "pu238be",
            "balefire_gold", "flashlead", "balefire", "zfb_bismuth", "zfb_pu241", "zfb_am_mix", "drx", "uzh"};

    /** Rods and pellets by fuel, in the order above. */
    public static final Map<String, RegistryObject<ItemRBMKRod>> RODS = new LinkedHashMap<>();
    public static final Map<String, RegistryObject<ItemRBMKPellet>> PELLETS = new LinkedHashMap<>();

    static {
        for (String fuel : FUELS) {
            RODS.put(fuel, REG.item("rbmk_fuel_" + fuel, ItemRBMKRod::new, p -> p.stacksTo(1))
                    .transform(Presets.sprite()).tab(HbmTab.CONTROL));
        }
        for (String fuel : FUELS) {
            PELLETS.put(fuel, REG.item("rbmk_pellet_" + fuel, p -> new ItemRBMKPellet(p, true))
                    .transform(Presets.sprite()).tab(HbmTab.CONTROL));
        }
    }

    /** Lets each rod break down into the pellets of its own fuel. Runs once the items are registered. */
    public static void linkPellets() {
        RODS.forEach((fuel, rod) -> rod.get().linkPellet(PELLETS.get(fuel).get()));
    }

    /** Forces class loading so the registrations above run. */
    public static void init() {
    }
}
