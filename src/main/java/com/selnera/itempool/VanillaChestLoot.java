/*
 * Adds mod items to six vanilla chest loot tables by calling ChestLoot.inject once per table. Each
 * call gets a vanilla table id, an hbm-named id, three numbers and a list of single-item entries
 * built by one. An entry holds a supplier, so an item id is resolved only when the supplier is
 * asked, not when init runs.
 */
package com.selnera.itempool;

import dev.golem.core.Ids;
import dev.golem.core.world.ChestLoot;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

/**
 * Vanilla loot-table injections, authored as {@link ChestLoot} specs.
 */
public final class VanillaChestLoot {
    private VanillaChestLoot() {}

    /**
     * Wraps a string item id and a weight into an entry; the same id may appear in several tables,
     * as hbm:bathwater and hbm:no9 do.
     */
    private static ChestLoot.Entry one(String id, int weight) {
        // The lambda parses the id and looks it up in the item registry each time get is called,
        // so nothing is looked up here.
        Supplier<Item> item =
                () -> BuiltInRegistries.ITEM
                        .getValue(Ids.parse(id));
        // The two 1 arguments are the same for every entry built here; only the supplier and the
        // weight vary.
        return new ChestLoot.Entry(item, 1, 1, weight);
    }

    public static void init() {
        // The first string is the vanilla table being extended and the second is an hbm-named id;
        // the three numbers differ per table.
        ChestLoot.inject("minecraft:chests/village/village_weaponsmith", "hbm:village_blacksmith", 3, 8, 94,
                List.of(one("hbm:armor_polish", 3), one("hbm:bathwater", 1)));
        ChestLoot.inject("minecraft:chests/abandoned_mineshaft", "hbm:mineshaft_corridor", 3, 6, 80,
                List.of(one("hbm:bathwater", 1), one("hbm:serum", 5), one("hbm:no9", 5), one("hbm:key_red_cracked", 5)));
        ChestLoot.inject("minecraft:chests/simple_dungeon", "hbm:dungeon_chest", 8, 8, 120,
                List.of(one("hbm:heart_piece", 1), one("hbm:key_red_cracked", 5), one("hbm:scrumpy", 1)));
        ChestLoot.inject("minecraft:chests/desert_pyramid", "hbm:pyramid_desert", 2, 6, 73,
                List.of(one("hbm:heart_piece", 1), one("hbm:scrumpy", 1)));
        ChestLoot.inject("minecraft:chests/jungle_temple", "hbm:pyramid_jungle", 2, 6, 73,
                List.of(one("hbm:heart_piece", 1)));
        // The spawn bonus chest gets a single entry, hbm:no9, with weight 7.
        ChestLoot.inject("minecraft:chests/spawn_bonus_chest", "hbm:bonus_chest", 10, 10, 64,
                List.of(one("hbm:no9", 7)));
    }
}
