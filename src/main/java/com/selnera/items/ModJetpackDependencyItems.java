/*
 * Registers two ingots into an "hbm" register at class initialization and adds both to the
 * materials tab. After the sprite preset, each builder also declares an overlay render through
 * ItemRendererDeclarations.overSprite. It passes the item's path as both of the first two
 * arguments, along with "hot" and "generated".
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.special.ItemHot;
import com.selnera.items.special.ItemSteelDusted;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

/**
 * Ingots the jetpack items depend on; both get a "hot" overlay render
 * declaration on top of their sprite.
 */
public final class ModJetpackDependencyItems {

    private ModJetpackDependencyItems() {}

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    public static final RegistryObject<ItemSteelDusted> ingot_steel_dusted = REG
            .item("ingot_steel_dusted", ItemSteelDusted::new)
            .transform(Presets.sprite())
            .andThen(h -> ItemRendererDeclarations.overSprite(
                    h.path(), h.path(), "hot", "generated"));

    /**
     * Unlike ingot_steel_dusted, built by a lambda that passes 100 to ItemHot, with the properties
     * left unchanged.
     */
    public static final RegistryObject<ItemHot> ingot_chainsteel = REG
            .item("ingot_chainsteel", p -> new ItemHot(p, 100), p -> p)
            .transform(Presets.sprite())
            .andThen(h -> ItemRendererDeclarations.overSprite(
                    h.path(), h.path(), "hot", "generated"));

    static {
        ModTabs.addTo(HbmTab.MATERIALS, ingot_steel_dusted);
        ModTabs.addTo(HbmTab.MATERIALS, ingot_chainsteel);
    }

    /**
     * Empty; calling it forces the static fields and block above to run.
     */
    public static void init() {
    }
}
