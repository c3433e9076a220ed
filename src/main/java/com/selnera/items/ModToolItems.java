/*
 * Registers hand tools and drillbits in the hbm item register. Each field builds its item through
 * REG from a constructor, a properties function and a model step. Most tools stack to 1, and the
 * screwdriver, hand drill and defuser also get 100 durability. The static block runs after every
 * field initializer, because static initialization follows textual order. It then sorts the items
 * into creative tabs and binds three of them to IToolable tool types.
 */
package com.selnera.items;

import com.selnera.api.block.IToolable;
import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.machine.DrillBitType;
import com.selnera.items.machine.ItemDrillbit;
import com.selnera.items.tool.ItemBlowtorch;
import com.selnera.items.tool.ItemBoltgun;
import com.selnera.items.tool.ItemDefuser;
import com.selnera.items.tool.ItemMirrorTool;
import com.selnera.items.tool.ItemRBMKTool;
import com.selnera.items.tool.ItemTooling;
import com.selnera.items.tool.ItemTurretMobFilter;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.Ids;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.CompatSwordItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;

/**
 * Hand tools and drillbits, with their creative tabs and tool type registrations.
 */
public final class ModToolItems {
    private ModToolItems() {}

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    public static final RegistryObject<ItemBlowtorch> blowtorch = REG
            .item("blowtorch", ItemBlowtorch::new, p -> p.stacksTo(1))
            .transform(Presets.handheld());

    /**
     * Unlike the other tools, the boltgun gets no sprite preset. andThen declares a renderer model
     * from the holder's path with the names "boltgun" and "weapon".
     */
    public static final RegistryObject<ItemBoltgun> boltgun = REG
            .item("boltgun", ItemBoltgun::new, p -> p.stacksTo(1))
            .andThen(h -> ItemRendererDeclarations.model(h.path(), "boltgun", "weapon"));

    public static final RegistryObject<ItemTooling> screwdriver = REG
            .item("screwdriver", p -> new ItemTooling(p, IToolable.ToolType.SCREWDRIVER),
                    p -> p.stacksTo(1).durability(100))
            .transform(Presets.handheld());

    public static final RegistryObject<ItemTooling> hand_drill = REG
            .item("hand_drill", p -> new ItemTooling(p, IToolable.ToolType.HAND_DRILL),
                    p -> p.stacksTo(1).durability(100))
            .transform(Presets.handheld());

    /**
     * The properties function returns p unchanged, so the crowbar gets neither stacksTo(1) nor a
     * durability here. The constructor takes the numeric arguments and the hbm:repairs/steel item
     * tag.
     */
    public static final RegistryObject<CompatSwordItem> crowbar = REG
            .item("crowbar",
                    p -> new CompatSwordItem(p, 750, 4.0f, -2.4f,
                            TagKey.create(Registries.ITEM, Ids.of("hbm", "repairs/steel"))),
                    p -> p)
            .transform(Presets.handheld());

    public static final RegistryObject<ItemDefuser> defuser = REG
            .item("defuser", ItemDefuser::new, p -> p.stacksTo(1).durability(100))
            .transform(Presets.handheld());

    /**
     * The no-argument Presets.sprite() is used here, whereas the drillbit helper passes an
     * explicit sprite path.
     */
    public static final RegistryObject<ItemTurretMobFilter> turret_mob_filter = REG
            .item("turret_mob_filter", ItemTurretMobFilter::new, p -> p.stacksTo(1))
            .transform(Presets.sprite());

    public static final RegistryObject<ItemMirrorTool> mirror_tool = REG
            .item("mirror_tool", ItemMirrorTool::new, p -> p.stacksTo(1))
            .transform(Presets.sprite());

    public static final RegistryObject<ItemRBMKTool> rbmk_tool = REG
            .item("rbmk_tool", ItemRBMKTool::new, p -> p.stacksTo(1))
            .transform(Presets.sprite());

    /** Drillbits — one item class, one {@link DrillBitType} per grade. */
    public static final RegistryObject<ItemDrillbit> drillbit_steel = drillbit("drillbit_steel", DrillBitType.STEEL);
    public static final RegistryObject<ItemDrillbit> drillbit_steel_diamond = drillbit("drillbit_steel_diamond", DrillBitType.STEEL_DIAMOND);
    public static final RegistryObject<ItemDrillbit> drillbit_hss = drillbit("drillbit_hss", DrillBitType.HSS);
    public static final RegistryObject<ItemDrillbit> drillbit_hss_diamond = drillbit("drillbit_hss_diamond", DrillBitType.HSS_DIAMOND);
    public static final RegistryObject<ItemDrillbit> drillbit_desh = drillbit("drillbit_desh", DrillBitType.DESH);
    public static final RegistryObject<ItemDrillbit> drillbit_desh_diamond = drillbit("drillbit_desh_diamond", DrillBitType.DESH_DIAMOND);
    public static final RegistryObject<ItemDrillbit> drillbit_tcalloy = drillbit("drillbit_tcalloy", DrillBitType.TCALLOY);
    public static final RegistryObject<ItemDrillbit> drillbit_tcalloy_diamond = drillbit("drillbit_tcalloy_diamond", DrillBitType.TCALLOY_DIAMOND);
    public static final RegistryObject<ItemDrillbit> drillbit_ferro = drillbit("drillbit_ferro", DrillBitType.FERRO);
    public static final RegistryObject<ItemDrillbit> drillbit_ferro_diamond = drillbit("drillbit_ferro_diamond", DrillBitType.FERRO_DIAMOND);

    /**
     * The sprite path swaps the "drillbit_" prefix for "drillbit.", so drillbit_hss_diamond gives
     * hbm:items/drillbit.hss_diamond. The id must be at least 9 characters long, or substring
     * throws.
     */
    private static RegistryObject<ItemDrillbit> drillbit(String id, DrillBitType type) {
        return REG.item(id, p -> new ItemDrillbit(p, type), p -> p.stacksTo(1))
                .transform(Presets.sprite("hbm:items/drillbit." + id.substring("drillbit_".length())));
    }

    static {
        // Tab placement does not follow item kind. The blowtorch, boltgun and every drillbit go to
        // CONTROL, the defuser to BOMBS, the mob filter to WEAPONS and the rest to CONSUMABLES.
        // Within a tab, call order is the order of addition.
        ModTabs.addTo(HbmTab.CONTROL, blowtorch);
        ModTabs.addTo(HbmTab.CONTROL, boltgun);
        ModTabs.addTo(HbmTab.CONSUMABLES, screwdriver);
        ModTabs.addTo(HbmTab.CONSUMABLES, hand_drill);
        ModTabs.addTo(HbmTab.CONSUMABLES, crowbar);
        ModTabs.addTo(HbmTab.BOMBS, defuser);
        ModTabs.addTo(HbmTab.WEAPONS, turret_mob_filter);
        ModTabs.addTo(HbmTab.CONSUMABLES, mirror_tool);
        ModTabs.addTo(HbmTab.CONSUMABLES, rbmk_tool);
        ModTabs.addTo(HbmTab.CONTROL, drillbit_steel);
        ModTabs.addTo(HbmTab.CONTROL, drillbit_steel_diamond);
        ModTabs.addTo(HbmTab.CONTROL, drillbit_hss);
        ModTabs.addTo(HbmTab.CONTROL, drillbit_hss_diamond);
        ModTabs.addTo(HbmTab.CONTROL, drillbit_desh);
        ModTabs.addTo(HbmTab.CONTROL, drillbit_desh_diamond);
        ModTabs.addTo(HbmTab.CONTROL, drillbit_tcalloy);
        ModTabs.addTo(HbmTab.CONTROL, drillbit_tcalloy_diamond);
        ModTabs.addTo(HbmTab.CONTROL, drillbit_ferro);
        ModTabs.addTo(HbmTab.CONTROL, drillbit_ferro_diamond);
        // Only these three items are bound to a tool type. The blowtorch, boltgun, crowbar and the
        // other tools are not registered here.
        IToolable.ToolType.SCREWDRIVER.register(screwdriver);
        IToolable.ToolType.HAND_DRILL.register(hand_drill);
        IToolable.ToolType.DEFUSER.register(defuser);
    }

    /**
     * The body is empty. Calling it only forces this class to initialize, which runs every
     * registration above and the static block.
     */
    public static void init() {}
}
