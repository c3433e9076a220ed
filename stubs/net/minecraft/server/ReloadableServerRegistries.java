// Stand-in for Minecraft: net.minecraft.server.ReloadableServerRegistries, which no registry serves. Only what the mod calls.
package net.minecraft.server;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public class ReloadableServerRegistries {
    /** The registries that reload with the data packs; loot tables are looked up in them. */
    public static class Holder {
        private final RegistryAccess.Frozen registries;

        public Holder(RegistryAccess.Frozen registries) { this.registries = registries; }

        public RegistryAccess.Frozen lookup() { return registries; }

        public LootTable getLootTable(ResourceKey<LootTable> key) {
            return registries.lookup(Registries.LOOT_TABLE).map((Registry<LootTable> r) -> r.getValue(key)).orElse(LootTable.EMPTY);
        }
    }
}
