// Stand-in for Fabric: net.fabricmc.fabric.api.loot.v3.FabricLootTableBuilder, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.loot.v3;

import net.minecraft.world.level.storage.loot.LootTable;

/** Fabric's additions to {@code LootTable.Builder}. */
public interface FabricLootTableBuilder {
    /** A builder to make a table like {@code table}; the stand-in loot table has no pools to carry over. */
    static LootTable.Builder copyOf(LootTable table) {
        return new LootTable.Builder();
    }
}
