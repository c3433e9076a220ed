/*
 * Declares the machine upgrade items plus one Xen crystal drop item against a deferred item
 * register in the hbm namespace. Every declaration goes through the same Reg chain: id and
 * constructor, stack size 1, the sprite preset, then the CONTROL tab. The upgrades share one
 * helper that pairs each id with an UpgradeType and a tier, while the crystal is written out
 * inline. All declarations are static field initializers, so they run in textual order when the
 * class is first initialized, which calling init() triggers.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.items.machine.upgrade.MachineUpgradeItem;
import com.selnera.items.machine.upgrade.UpgradeType;
import com.selnera.items.special.ItemDrop;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

/**
 * Machine upgrades and upgrade-adjacent items. Each tier's name bakes the upgrade type in
 * ({@code upgrade_<type>_<n>}). Upgrades and crystals sit in {@link HbmTab#CONTROL}.
 */
public final class ModUpgradeItems {

    private ModUpgradeItems() {}

    /**
     * REG below is built from this register and must exist before any item field runs, which holds
     * because static fields initialize top to bottom.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    /**
     * Builds a MachineUpgradeItem carrying the given type and tier. The id is taken as written,
     * not derived from type and tier, so a name like upgrade_speed_2 matches its arguments only
     * because each call keeps them in step.
     */
    private static RegistryObject<MachineUpgradeItem> upgrade(String name, UpgradeType type, int tier) {
        return REG.item(name, p -> new MachineUpgradeItem(p, type, tier), p -> p.stacksTo(1))
                .transform(Presets.sprite()).tab(HbmTab.CONTROL);
    }

    /**
     * The leveled types use tiers 1 to 3, while every SPECIAL entry passes tier 0, so among the
     * SPECIAL items only the id tells them apart here.
     */
    public static final RegistryObject<MachineUpgradeItem>
            upgrade_speed_1      = upgrade("upgrade_speed_1",      UpgradeType.SPEED,     1),
            upgrade_speed_2      = upgrade("upgrade_speed_2",      UpgradeType.SPEED,     2),
            upgrade_speed_3      = upgrade("upgrade_speed_3",      UpgradeType.SPEED,     3),
            upgrade_effect_1     = upgrade("upgrade_effect_1",     UpgradeType.EFFECT,    1),
            upgrade_effect_2     = upgrade("upgrade_effect_2",     UpgradeType.EFFECT,    2),
            upgrade_effect_3     = upgrade("upgrade_effect_3",     UpgradeType.EFFECT,    3),
            upgrade_power_1      = upgrade("upgrade_power_1",      UpgradeType.POWER,     1),
            upgrade_power_2      = upgrade("upgrade_power_2",      UpgradeType.POWER,     2),
            upgrade_power_3      = upgrade("upgrade_power_3",      UpgradeType.POWER,     3),
            upgrade_overdrive_1  = upgrade("upgrade_overdrive_1",  UpgradeType.OVERDRIVE, 1),
            upgrade_overdrive_2  = upgrade("upgrade_overdrive_2",  UpgradeType.OVERDRIVE, 2),
            upgrade_overdrive_3  = upgrade("upgrade_overdrive_3",  UpgradeType.OVERDRIVE, 3),
            upgrade_afterburn_1  = upgrade("upgrade_afterburn_1",  UpgradeType.AFTERBURN, 1),
            upgrade_afterburn_2  = upgrade("upgrade_afterburn_2",  UpgradeType.AFTERBURN, 2),
            upgrade_afterburn_3  = upgrade("upgrade_afterburn_3",  UpgradeType.AFTERBURN, 3),
            upgrade_fortune_1    = upgrade("upgrade_fortune_1",    UpgradeType.FORTUNE,   1),
            upgrade_fortune_2    = upgrade("upgrade_fortune_2",    UpgradeType.FORTUNE,   2),
            upgrade_fortune_3    = upgrade("upgrade_fortune_3",    UpgradeType.FORTUNE,   3),
            upgrade_nullifier    = upgrade("upgrade_nullifier",    UpgradeType.SPECIAL,   0),
            upgrade_smelter      = upgrade("upgrade_smelter",      UpgradeType.SPECIAL,   0),
            upgrade_shredder     = upgrade("upgrade_shredder",     UpgradeType.SPECIAL,   0),
            upgrade_centrifuge   = upgrade("upgrade_centrifuge",   UpgradeType.SPECIAL,   0),
            upgrade_crystallizer = upgrade("upgrade_crystallizer", UpgradeType.SPECIAL,   0),
            upgrade_gc_speed     = upgrade("upgrade_gc_speed",     UpgradeType.SPECIAL,   0),
            upgrade_screm        = upgrade("upgrade_screm",        UpgradeType.SPECIAL,   0);

    // Xen crystal, a single-stack drop item.
    public static final RegistryObject<ItemDrop> crystal_xen = REG
            .item("crystal_xen", p -> new ItemDrop(p, ItemDrop.Kind.XEN_CRYSTAL), p -> p.stacksTo(1))
            .transform(Presets.sprite()).tab(HbmTab.CONTROL);

    /**
     * Has no body; calling it still forces class initialization, which runs every field
     * initializer above.
     */
    public static void init() {}
}
