/*
 * Copies the generated loot tables into a temporary pack, starts a bare server on it and rolls the
 * mod's item pools through those tables. The soda pool is drawn 6100 times from a seeded random.
 * The tally must stay inside the pool and match two entries' weights within a window. A 27-slot
 * container is then filled from the rusty vault pool, and every stack is checked against its
 * entry's count bounds. The checks depend on the server-started event having been posted before
 * `PoolLoot` is called.
 */
package com.selnera.itempool;

import com.selnera.TestGame;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;

import dev.golem.core.dejson.Data;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.util.RandomSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.junit.jupiter.api.Test;

/** Item pools, rolled through the loot tables the mod declares for them. */
class PoolLootTest {
    @Test
    void poolTableGivesItsEntriesByWeightAndFillsAContainer() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            // The generated pack, as the host loads it.
            Path pack = Files.createTempDirectory("hbm-pools");
            // Only loot table files are copied, each to the same relative path under the temporary
            // root, so the pack layout matches what the host reads.
            for (Map.Entry<String, JsonElement> file : Data.files().entrySet()) {
                if (!file.getKey().startsWith("data/hbm/loot_table/")) continue;
                Path path = pack.resolve(file.getKey());
                Files.createDirectories(path.getParent());
                // Each file is written as the compact JSON text of its element.
                Files.writeString(path, file.getValue().toString());
            }
            // The pack folder doubles as the server's directory.
            MinecraftServer server = new MinecraftServer(
                    new RegistryAccess.ImmutableRegistryAccess(TestGame.registries()).freeze(), pack);
            server.setResourceManager(new MultiPackResourceManager(PackType.SERVER_DATA, List.of(new PathPackResources("generated", pack))));
            NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
            ServerLevel level = server.overworld();

            Map<String, Integer> drawn = new HashMap<>();
            // A fixed seed makes the draws repeat exactly from run to run, so the count windows
            // below cannot flake.
            RandomSource random = RandomSource.create(7L);
            // 6100 draws give 100 per unit of weight, since the pool's weights sum to 61.
            for (int i = 0; i < 6100; i++) {
                List<ItemStack> loot = PoolLoot.draw(level, BlockPos.ZERO, "POOL_SODA", random);
                assertEquals(1, loot.size(), "one roll of the soda table");
                String id = BuiltInRegistries.ITEM.getKey(loot.getFirst().getItem()).toString();
                assertEquals(1, loot.getFirst().getCount());
                drawn.merge(id, 1, Integer::sum);
            }
            List<String> soda = ItemPool.getPool("POOL_SODA").stream().map(ItemPool.Entry::id).toList();
            // Every drawn id must be one of the pool's entries.
            assertTrue(soda.containsAll(drawn.keySet()), "drew items outside the pool: " + drawn);
            // Weights 10 and 1 of 61: about 1000 and 100 draws.
            int smart = drawn.getOrDefault("hbm:can_smart", 0), breen = drawn.getOrDefault("hbm:can_breen", 0);
            // Expected 6100 × 10 / 61 = 1000; the window allows ±150.
            assertTrue(smart > 850 && smart < 1150, "can_smart, weight 10 of 61, drawn " + smart + " times of 6100");
            // Expected 6100 × 1 / 61 = 100; the window allows ±50.
            assertTrue(breen > 50 && breen < 150, "can_breen, weight 1 of 61, drawn " + breen + " times of 6100");

            SimpleContainer safe = new SimpleContainer(27);
            PoolLoot.fill(level, BlockPos.ZERO, safe, "POOL_VAULT_RUSTY", random, 4);
            int stacks = 0;
            for (int slot = 0; slot < safe.getContainerSize(); slot++) {
                ItemStack stack = safe.getItem(slot);
                if (stack.isEmpty()) continue;
                stacks++;
                String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
                // Takes the first pool entry with the stack's id; if an id appeared twice, only
                // that first entry's bounds would be used.
                ItemPool.Entry entry = ItemPool.getPool("POOL_VAULT_RUSTY").stream().filter(e -> e.id().equals(id)).findFirst()
                        .orElseThrow(() -> new AssertionError(id + " is not in the rusty vault pool"));
                // Both bounds are inclusive.
                assertTrue(stack.getCount() >= entry.min() && stack.getCount() <= entry.max(), stack + " outside " + entry);
            }
            // Only requires that some stack was placed; the number of stacks is not checked
            // further.
            assertTrue(stacks > 0, "the safe was left empty");
        }
    }
}
