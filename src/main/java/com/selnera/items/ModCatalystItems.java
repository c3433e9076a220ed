/*
 * Registers the AMS catalyst items in the hbm item register, one static field each, and files each
 * on the CONTROL tab as it is created. Every catalyst goes through the catalyst helper, which
 * builds an ItemCatalyst from its colour, absolute power and three float modifiers, caps the stack
 * at one and adds it to the tab. Each field then applies the plain sprite model. The blank
 * catalyst is not registered here; the field only points at the item already held in ModItems. The
 * fields are created when the class loads, which init triggers.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.machine.ItemCatalyst;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.world.item.Item;

/**
 * AMS catalysts ({@code hbm:ams_catalyst_<element>}, CONTROL tab), each with its
 * colour, absolute power and power/heat/fuel modifiers.
 */
public final class ModCatalystItems {

    private ModCatalystItems() {}

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    /**
     * REG must stay declared above the catalyst fields, because static initializers run in textual
     * order and catalyst would otherwise read a null REG.
     */
    private static final Reg REG = Reg.of(ITEMS);

    /**
     * Passes all six values straight into the ItemCatalyst constructor and caps the stack at one.
     * It returns the handle so the caller can chain transform.
     */
    private static Registrar.Handle<ItemCatalyst> catalyst(String id, int color, long powerAbs,
            float powerMod, float heatMod, float fuelMod) {
        Registrar.Handle<ItemCatalyst> item = REG.item(id,
                p -> new ItemCatalyst(p, color, powerAbs, powerMod, heatMod, fuelMod),
                p -> p.stacksTo(1));
        // Tab membership is added here, before the model transform is applied, so each catalyst is
        // filed as soon as it is registered.
        ModTabs.addTo(HbmTab.CONTROL, item);
        return item;
    }

    /** The blank catalyst is the legacy {@link ModItems} item. */
    public static final RegistryObject<Item> blank = ModItems.ams_catalyst_blank;

    /**
     * The absolute power strictly increases down the list, from 10 for iron to 1000000 for
     * dineutronium. The power modifier never decreases, going from 0.5 to 2; cobalt at 1.02 sits
     * between tungsten's 1.0 and niobium's 1.05.
     */
    public static final RegistryObject<ItemCatalyst> iron = catalyst("ams_catalyst_iron", 0xFF7E22, 10, 0.5F, 1.5F, 1.5F)
            .transform(Presets.sprite());
    public static final RegistryObject<ItemCatalyst> copper = catalyst("ams_catalyst_copper", 0xAADE29, 100, 0.6F, 1.2F, 0.6F)
            .transform(Presets.sprite());
    public static final RegistryObject<ItemCatalyst> aluminium = catalyst("ams_catalyst_aluminium", 0xCCCCCC, 250, 0.7F, 0.85F, 0.85F)
            .transform(Presets.sprite());
    public static final RegistryObject<ItemCatalyst> lithium = catalyst("ams_catalyst_lithium", 0xFF2727, 500, 0.8F, 0.75F, 1.15F)
            .transform(Presets.sprite());
    public static final RegistryObject<ItemCatalyst> beryllium = catalyst("ams_catalyst_beryllium", 0x97978B, 1000, 0.9F, 1.15F, 0.75F)
            .transform(Presets.sprite());
    public static final RegistryObject<ItemCatalyst> tungsten = catalyst("ams_catalyst_tungsten", 0xF5FF48, 5000, 1.0F, 1.0F, 0.95F)
            .transform(Presets.sprite());
    public static final RegistryObject<ItemCatalyst> cobalt = catalyst("ams_catalyst_cobalt", 0x789BBE, 10000, 1.02F, 0.95F, 1.0F)
            .transform(Presets.sprite());
    public static final RegistryObject<ItemCatalyst> niobium = catalyst("ams_catalyst_niobium", 0x3BF1B6, 25000, 1.05F, 1.15F, 1.0F)
            .transform(Presets.sprite());
    public static final RegistryObject<ItemCatalyst> cerium = catalyst("ams_catalyst_cerium", 0x1D3FFF, 50000, 1.05F, 1.0F, 1.15F)
            .transform(Presets.sprite());
    public static final RegistryObject<ItemCatalyst> thorium = catalyst("ams_catalyst_thorium", 0x653B22, 100000, 1.1F, 0.95F, 1.2F)
            .transform(Presets.sprite());
    public static final RegistryObject<ItemCatalyst> strontium = catalyst("ams_catalyst_strontium", 0xDD0D35, 200000, 1.15F, 0.9F, 1.3F)
            .transform(Presets.sprite());
    public static final RegistryObject<ItemCatalyst> caesium = catalyst("ams_catalyst_caesium", 0x6400FF, 400000, 1.2F, 0.85F, 1.4F)
            .transform(Presets.sprite());
    public static final RegistryObject<ItemCatalyst> schrabidium = catalyst("ams_catalyst_schrabidium", 0x32FFFF, 600000, 1.3F, 0.7F, 1.25F)
            .transform(Presets.sprite());
    public static final RegistryObject<ItemCatalyst> euphemium = catalyst("ams_catalyst_euphemium", 0xFF9CD2, 800000, 1.5F, 1.25F, 0.7F)
            .transform(Presets.sprite());
    /**
     * The int literal 1000000 widens to the long powerAbs parameter, so no L suffix is needed.
     */
    public static final RegistryObject<ItemCatalyst> dineutronium = catalyst("ams_catalyst_dineutronium", 0x334077, 1000000, 2F, 1.5F, 2F)
            .transform(Presets.sprite());

    /** Forces class load so the static {@code REG} items register. */
    public static void init() {}
}
