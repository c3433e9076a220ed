/*
 * Checks the mod's structure palette from two sides. Reflection over LegacyBlocks.Mod confirms
 * that each palette handle's meta-0 state is a real block rather than air. A lab piece built with
 * the same seeds as the component test then shows the concrete, tile and slab variants it draws
 * from that palette. The checks on the walls, floor and roof gather block ids into sets, so they
 * test which variants appear, not where each one lands.
 */
package com.selnera.world.gen.component;

import com.selnera.TestGame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** The blocks that structure pieces name resolve to registered blocks, so the pieces build without holes. */
class StructurePaletteTest {
    @Test
    void everyNamedStructureBlockIsRegisteredAndALabBuildsWithIt() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();

            // Every handle of the mod's structure palette names a block that is registered.
            List<String> air = new ArrayList<>();
            // Reads the public fields statically; any field that is not a LegacyBlock would fail
            // the cast.
            for (Field field : LegacyBlocks.Mod.class.getFields()) {
                LegacyBlock block = (LegacyBlock) field.get(null);
                // A name that resolves to no registered block gives air, so any air here marks a
                // missing block.
                if (block.state(0).isAir()) air.add(block.name);
            }
            // Comparing against an empty list reports every missing name in a single failure.
            assertEquals(List.of(), air, "structure blocks that resolve to air");

            // A lab piece: its walls are concrete bricks (some cracked or broken), its floor lab tiles
            // (some cracked), its roof concrete slabs, and its computer stands.
            List<Registry<?>> registries = TestGame.registries();
            RegistryAccess.Frozen access = new RegistryAccess.ImmutableRegistryAccess(registries).freeze();
            ServerLevel level = new MinecraftServer(access, Files.createTempDirectory("hbm-palette")).overworld();
            for (BlockPos pos : BlockPos.betweenClosed(0, 55, 0, 15, 60, 15)) level.setBlock(pos, Blocks.STONE.defaultBlockState(), 2);
            CivilianFeatures.NTMLab1 lab = new CivilianFeatures.NTMLab1(RandomSource.create(3L), 2, 3);
            // Seeds 3 and 5 match the component test, so this is the same piece.
            lab.postProcess(level, null, null, RandomSource.create(5L), lab.getBoundingBox(), new ChunkPos(0, 0), BlockPos.ZERO);

            Set<String> walls = new TreeSet<>();
            // Covers the side walls at x 0 and x 8 and the back wall at z 8, at y 1 for i 1..7.
            // The front wall at z 0, which holds the door, is left out.
            for (int i = 1; i <= 7; i++) {
                walls.add(id(level, lab.worldPos(0, 1, i)));
                walls.add(id(level, lab.worldPos(8, 1, i)));
                walls.add(id(level, lab.worldPos(i, 1, 8)));
            }
            // An exact set: all four brick variants must show up, and nothing else.
            assertEquals(Set.of("hbm:brick_concrete", "hbm:brick_concrete_broken", "hbm:brick_concrete_cracked",
                    "hbm:brick_concrete_mossy"), walls);
            Set<String> floor = new TreeSet<>();
            Set<String> roof = new TreeSet<>();
            // The 7 by 7 interior, for both the floor and the roof.
            for (int x = 1; x <= 7; x++) {
                for (int z = 1; z <= 7; z++) {
                    floor.add(id(level, lab.worldPos(x, 0, z)));
                    if (x != 4 || z != 4) roof.add(id(level, lab.worldPos(x, 4, z))); // the lamp
                }
            }
            assertEquals(Set.of("hbm:tile_lab", "hbm:tile_lab_broken", "hbm:tile_lab_cracked"), floor);
            // remove returns true only if some roof block was air; once air is removed, only slabs
            // may remain.
            assertTrue(roof.remove("minecraft:air"), "the roof is weathered in places");
            assertEquals(Set.of("hbm:concrete_slab"), roof);
            assertEquals("hbm:deco_computer_ibm_300pl", id(level, lab.worldPos(2, 1, 7)));
        }

        private static String id(ServerLevel level, BlockPos pos) {
            return BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock()).toString();
        }
    }
}
