// Stand-in for Minecraft: net.minecraft.server.ReloadableServerRegistries, which no registry serves. Only what the mod calls.
package net.minecraft.server;

import com.google.gson.JsonParser;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.storage.loot.LootTable;

public class ReloadableServerRegistries {
    /** The registries that reload with the data packs; loot tables are looked up in them. */
    public static class Holder {
        private final RegistryAccess.Frozen registries;
        private final Map<ResourceKey<LootTable>, LootTable> lootTables;

        public Holder(RegistryAccess.Frozen registries) { this(registries, Map.of()); }

        private Holder(RegistryAccess.Frozen registries, Map<ResourceKey<LootTable>, LootTable> lootTables) {
            this.registries = registries;
            this.lootTables = Map.copyOf(lootTables);
        }

        /** The registries with the loot tables of the data packs (data/ns/loot_table/path.json); a file that fails to read is left out. */
        public static Holder load(RegistryAccess.Frozen registries, ResourceManager resources) {
            Map<ResourceKey<LootTable>, LootTable> tables = new LinkedHashMap<>();
            for (Map.Entry<Identifier, Resource> e : resources.listResources("loot_table", id -> id.getPath().endsWith(".json")).entrySet()) {
                String path = e.getKey().getPath();
                Identifier id = e.getKey().withPath(path.substring("loot_table/".length(), path.length() - ".json".length()));
                try (Reader reader = e.getValue().openAsReader()) {
                    LootTable table = LootTable.fromJson(JsonParser.parseReader(reader).getAsJsonObject());
                    table.setLootTableId(id);
                    tables.put(ResourceKey.create(Registries.LOOT_TABLE, id), table);
                } catch (Exception ex) {
                    // left out, as the host leaves out a table it cannot read
                }
            }
            return new Holder(registries, tables);
        }

        public RegistryAccess.Frozen lookup() { return registries; }

        /** The loot tables the data packs gave. */
        public Map<ResourceKey<LootTable>, LootTable> lootTables() { return lootTables; }

        public LootTable getLootTable(ResourceKey<LootTable> key) {
            LootTable loaded = lootTables.get(key);
            if (loaded != null) return loaded;
            return registries.lookup(Registries.LOOT_TABLE).map((Registry<LootTable> r) -> r.getValue(key)).orElse(LootTable.EMPTY);
        }
    }
}
