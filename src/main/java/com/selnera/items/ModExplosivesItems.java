/*
 * Registers detonators, the gold defuser and a family of bomb callers under the "hbm" namespace,
 * each as a static field built through REG. A static block then puts selected bomb callers in the
 * consumables tab and declares an item tag of vanilla music discs. All of this runs when the class
 * loads, which init() forces.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.armor.ItemModDefuser;
import com.selnera.items.tool.ItemBombCaller;
import com.selnera.items.tool.ItemDropDetonator;
import com.selnera.items.tool.ItemLaserDetonator;
import com.selnera.items.tool.ItemMultiDetonator;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Tags;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.Locale;

/** Detonators, defuser, bomb caller. */
public final class ModExplosivesItems {
    private ModExplosivesItems() {}

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    /**
     * REG must stay above the item fields, since static initialisers run in textual order.
     */
    private static final Reg REG = Reg.of(ITEMS);

    public static final RegistryObject<ItemMultiDetonator> detonator_multi =
        REG.item("detonator_multi", ItemMultiDetonator::new)
            .transform(Presets.handheld())
            .tab(HbmTab.BOMBS);
    /**
     * Unlike its neighbours this detonator has no sprite preset. It is drawn through a declared
     * renderer model instead.
     */
    public static final RegistryObject<ItemLaserDetonator> detonator_laser =
        REG.item("detonator_laser", ItemLaserDetonator::new)
            .tab(HbmTab.BOMBS)
            .andThen(h -> ItemRendererDeclarations.model(h.path(), "detonator_laser", "weapon_full3d"));
    /**
     * detonator_deadman and detonator_de share one class and differ only in the Kind they pass.
     */
    public static final RegistryObject<ItemDropDetonator> detonator_deadman = REG.item("detonator_deadman",
        p -> new ItemDropDetonator(p, ItemDropDetonator.Kind.DEADMAN), p -> p)
        .transform(Presets.handheld())
        .tab(HbmTab.BOMBS);
    public static final RegistryObject<ItemDropDetonator> detonator_de = REG.item("detonator_de",
        p -> new ItemDropDetonator(p, ItemDropDetonator.Kind.DE), p -> p)
        .transform(Presets.handheld())
        .tab(HbmTab.BOMBS);
    public static final RegistryObject<ItemModDefuser> defuser_gold =
        REG.item("defuser_gold", ItemModDefuser::new, p -> p.stacksTo(1))
            .transform(Presets.sprite())
            .tab(HbmTab.CONSUMABLES);

    /**
     * Every Type constant gets its own id, but all of them share the single bomb_caller handheld
     * sprite. The family itself adds no tab entries.
     */
    public static final ItemFamily<ItemBombCaller.Type, ItemBombCaller> bomb_caller = ItemFamily.of(ItemBombCaller.Type.class, type ->
        REG.item("bomb_caller_" + type.name().toLowerCase(Locale.ROOT), p -> new ItemBombCaller(p, type), p -> p)
            .transform(Presets.handheld("hbm:items/bomb_caller")));

    static {
        // Only these five constants are placed in the consumables tab, in array order. Any other
        // Type constant is registered but has no tab entry here.
        for (var t : new ItemBombCaller.Type[]{ ItemBombCaller.Type.CARPET, ItemBombCaller.Type.NAPALM,
                ItemBombCaller.Type.CHLORINE, ItemBombCaller.Type.ORANGE, ItemBombCaller.Type.ABOMB })
            ModTabs.addTo(HbmTab.CONSUMABLES, bomb_caller.handle(t));
        // Declares the item tag hbm:music_discs with sixteen vanilla music disc ids.
        Tags.item("hbm", "music_discs", new String[]{
            "minecraft:music_disc_13", "minecraft:music_disc_cat", "minecraft:music_disc_blocks",
            "minecraft:music_disc_chirp", "minecraft:music_disc_far", "minecraft:music_disc_mall",
            "minecraft:music_disc_mellohi", "minecraft:music_disc_stal", "minecraft:music_disc_strad",
            "minecraft:music_disc_ward", "minecraft:music_disc_11", "minecraft:music_disc_wait",
            "minecraft:music_disc_otherside", "minecraft:music_disc_5", "minecraft:music_disc_pigstep",
            "minecraft:music_disc_relic"});
    }

    // Reading the field forces ItemMultiDetonator to initialise.
    public static void init() { Object _unused = ItemMultiDetonator.POSITIONS; }
}
