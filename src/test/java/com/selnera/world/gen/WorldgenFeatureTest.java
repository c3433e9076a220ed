/*
 * Checks the mod's worldgen features inside a running test server. The JUnit method hands control
 * to the mod loader, which runs Probe.main in its own class loader. Probe starts one server and
 * runs four checks in turn against its overworld. Each check writes its own blocks into a separate
 * region, places a feature there, then compares the result with rules worked out in the test: the
 * gneiss vein around 0..15, the bedrock deposit at x and z 32..47 on the world floor, the keyhole
 * at 64, 10, 64, and the hematite layer near -1480, -248. The hematite check runs last, after the
 * data packs are reloaded.
 */
package com.selnera.world.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import com.selnera.TestGame;
import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.ModDungeonBlocks;
import com.selnera.blocks.ModOreBlocks;
import com.selnera.config.WorldConfig;
import com.selnera.tileentity.BedrockOreBlockEntity;
import com.selnera.world.feature.LegacyPerlinNoise;

import dev.golem.core.dejson.Data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** The mod's worldgen features as the start declares and registers them, placed into a server level. */
class WorldgenFeatureTest {
    @Test
    void oreVeinsBedrockDepositsAndTheKeyholeArePlacedByTheirRules() throws Throwable {
        // The test method makes no assertions itself; every assertion runs inside Probe.main once
        // the launch calls it.
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-worldgen");
            ServerLevel level = server.overworld();
            // All four checks share this level, and none of them clears it afterwards, so they
            // rely on writing into regions that do not overlap.
            gneissOreVein(level);
            bedrockDeposit(level);
            keyhole(level);
            server.loadDataPacks(List.of()); // the game's own pack: the layers replace only base_stone_overworld
            hematiteLayer(level);
        }

        /** The hematite layer fills stone exactly where its x noise over (y, z), y noise over (x, z) and z noise over (x, y) multiply past 230. */
        private static void hematiteLayer(ServerLevel level) {
            // Fills a box 16 wide, 59 tall (y 6..64) and 16 deep with stone for the layer to
            // replace; flag 2 only sends the change to clients.
            for (BlockPos pos : BlockPos.betweenClosed(-1480, 6, -248, -1465, 64, -233)) level.setBlock(pos, Blocks.STONE.defaultBlockState(), 2);
            // The random is unseeded, so the exact comparison below holds only if the layer's
            // choice depends on the level seed and the position alone.
            ModFeatures.ORE_LAYERS.get().place(NoneFeatureConfiguration.INSTANCE, level, null, RandomSource.create(), new BlockPos(-1488, 0, -256));
            long seed = level.getSeed();
            // Three noises seeded from the level seed plus 101, 102 and 103, each built the way
            // the helper below builds them, to predict the layer independently.
            LegacyPerlinNoise nx = noise(seed + 101L), ny = noise(seed + 102L), nz = noise(seed + 103L);
            int ores = 0;
            for (BlockPos pos : BlockPos.betweenClosed(-1480, 6, -248, -1465, 64, -233)) {
                int x = pos.getX(), y = pos.getY(), z = pos.getZ();
                // Each noise samples a pair of axes: the y axis is scaled by 0.25 and the
                // horizontal axes by 0.04. For example, at y 8 and z -240 the x noise is read at
                // (2.0, -9.6). A block is predicted to be ore only when the product of the three
                // values is above 230.
                boolean ore = nx.getValue(y * 0.25, z * 0.04) * ny.getValue(x * 0.04, z * 0.04) * nz.getValue(x * 0.04, y * 0.25) > 230.0;
                // The check runs both ways: hematite must appear at every predicted position and
                // nowhere else in the box.
                assertEquals(ore, level.getBlockState(pos).is(ModOreBlocks.stone_resource_hematite.get()), "hematite at " + pos);
                if (ore) ores++;
            }
            // Without this count, a layer that placed nothing at all would pass wherever the noise
            // product stays under 230.
            assertTrue(ores > 0, "the layer placed no hematite");
        }

        /**
         * Each noise gets a fresh LegacyRandomSource from its own seed, so its values do not
         * depend on the order the noises are built in.
         */
        private static LegacyPerlinNoise noise(long seed) {
            return new LegacyPerlinNoise(new WorldgenRandom(new LegacyRandomSource(seed)), 4);
        }

        /** Each declared configured feature reads through the feature its type names; the keyhole's swaps one stone block for the keyhole. */
        private static void keyhole(ServerLevel level) {
            // Set from the stone_keyhole file during the loop below.
            ConfiguredFeature<?, ?> keyhole = null;
            // Data.files() is keyed by resource path, as the lookups further down show. Only
            // configured-feature files are considered.
            for (Map.Entry<String, JsonElement> file : Data.files().entrySet()) {
                if (!file.getKey().contains("/worldgen/configured_feature/")) continue;
                Feature<?> feature = BuiltInRegistries.FEATURE.getValue(Identifier.parse(file.getValue().getAsJsonObject().get("type").getAsString()));
                assertNotNull(feature, file.getKey() + " names a feature type the game does not hold");
                // Every configured-feature file is parsed with the codec of the feature its type
                // names, and getOrThrow fails the test on any config that does not decode. So all
                // the files are checked, not only the keyhole's.
                ConfiguredFeature<?, ?> parsed = feature.configuredCodec().codec().parse(JsonOps.INSTANCE, file.getValue()).getOrThrow();
                if (file.getKey().endsWith("/stone_keyhole.json")) keyhole = parsed;
            }
            // Three neighbours: the target stone, a dirt block to the east and another stone
            // above. The dirt and the upper stone show that the keyhole touches only the stone at
            // the exact origin it is given.
            BlockPos stone = new BlockPos(64, 10, 64), dirt = stone.east(), above = stone.above();
            level.setBlock(stone, Blocks.STONE.defaultBlockState(), 2);
            level.setBlock(dirt, Blocks.DIRT.defaultBlockState(), 2);
            level.setBlock(above, Blocks.STONE.defaultBlockState(), 2);
            keyhole.place(level, null, RandomSource.create(), stone);
            // Placing at the dirt must leave the dirt unchanged.
            keyhole.place(level, null, RandomSource.create(), dirt);
            assertTrue(level.getBlockState(stone).is(ModDungeonBlocks.stone_keyhole.get()), "the stone was not made a keyhole");
            assertTrue(level.getBlockState(dirt).is(Blocks.DIRT) && level.getBlockState(above).is(Blocks.STONE), "the keyhole replaced more than the one stone");
        }

        private static Block block(String id) {
            // The block registry has air as its default entry, so an id that is not registered
            // comes back as air, not null.
            return BuiltInRegistries.BLOCK.getValue(Identifier.parse(id));
        }

        /** The gneiss uranium vein: its config gates give its count, and it replaces only gneiss. */
        private static void gneissOreVein(ServerLevel level) {
            JsonObject placed = Data.files().get("data/hbm/worldgen/placed_feature/ore_gneiss_uranium.json").getAsJsonObject();
            // The placed feature must refer to the configured feature that is parsed below.
            assertEquals("hbm:ore_gneiss_uranium", placed.get("feature").getAsString());
            // The hbm:config gates: the overworld ore switch, then the uranium rate times three.
            List<ConfigPlacement> gates = new ArrayList<>();
            // Only the hbm:config placement modifiers are decoded; any other modifiers in the list
            // play no part in the count.
            for (JsonElement modifier : placed.getAsJsonArray("placement")) {
                if (modifier.getAsJsonObject().get("type").getAsString().equals("hbm:config"))
                    gates.add(ConfigPlacement.CODEC.codec().parse(JsonOps.INSTANCE, modifier).getOrThrow());
            }
            // With uraniumSpawn at 6, for example, the gates together would yield 18 positions.
            assertEquals(3 * WorldConfig.uraniumSpawn, attempts(gates));
            // The ore switch is static shared config, so the test sets it back to true right after
            // the check.
            WorldConfig.overworldOre = false;
            assertEquals(0, attempts(gates), "the overworld ore switch does not stop the vein");
            WorldConfig.overworldOre = true;

            JsonElement configured = Data.files().get("data/hbm/worldgen/configured_feature/ore_gneiss_uranium.json");
            assertEquals("hbm:legacy_ore", configured.getAsJsonObject().get("type").getAsString());
            // Decoded with LEGACY_ORE's codec, which the type check on the previous line confirms
            // is the right one.
            ConfiguredFeature<?, ?> vein = ModFeatures.LEGACY_ORE.get().configuredCodec().codec()
                    .parse(JsonOps.INSTANCE, configured).getOrThrow();

            // Gneiss at x 0..7 and stone at x 8..15 of chunk 0, 0, between y 0 and 15; air around.
            BlockState gneiss = block("hbm:stone_gneiss").defaultBlockState();
            BlockState stone = Blocks.STONE.defaultBlockState();
            // A 16-block cube: x below 8 is gneiss, the rest is stone.
            for (BlockPos pos : BlockPos.betweenClosed(0, 0, 0, 15, 15, 15))
                level.setBlock(pos, pos.getX() < 8 ? gneiss : stone, 2);
            // Seed 42 makes the vein shapes repeat from run to run.
            RandomSource random = RandomSource.create(42L);
            // 24 origins: x cycles through 6, 7, 8 and y and z through 3..12 (for example, i = 13
            // gives 7, 6, 6). Some origins lie on the gneiss–stone border at x 8, so veins there
            // overlap the stone.
            for (int i = 0; i < 24; i++) vein.place(level, null, random, new BlockPos(6 + i % 3, 3 + i % 10, 3 + i % 10));

            Block ore = block("hbm:ore_gneiss_uranium");
            int ores = 0;
            // The scan reaches 4 blocks past the cube on every side, so it also catches ore placed
            // into the surrounding air.
            for (BlockPos pos : BlockPos.betweenClosed(-4, -4, -4, 19, 19, 19)) {
                BlockState state = level.getBlockState(pos);
                boolean host = pos.getX() >= 0 && pos.getX() < 8 && pos.getY() >= 0 && pos.getY() < 16 && pos.getZ() >= 0 && pos.getZ() < 16;
                if (state.is(ore)) {
                    ores++;
                    assertTrue(host, "uranium ore placed outside the gneiss at " + pos);
                } else if (!host && pos.getX() >= 8 && pos.getX() < 16 && pos.getY() >= 0 && pos.getY() < 16 && pos.getZ() >= 0 && pos.getZ() < 16) {
                    assertTrue(state.is(Blocks.STONE), "the vein changed stone at " + pos);
                }
            }
            // Guards against a pass where every vein missed the gneiss.
            assertTrue(ores > 0, "the vein placed no ore into the gneiss");
        }

        private static long attempts(List<ConfigPlacement> gates) {
            // Starts from a single origin. flatMap chains the gates, so each gate keeps, drops or
            // multiplies the positions the gate before it produced. The final count is their
            // product: for example, 1 from the ore switch times the rate gate's output, or 0 as
            // soon as one gate yields nothing.
            Stream<BlockPos> positions = Stream.of(BlockPos.ZERO);
            // The context is null and the random unseeded, so the count is exact only if the gates
            // decide from config alone.
            for (ConfigPlacement gate : gates) positions = positions.flatMap(pos -> gate.getPositions(null, RandomSource.create(), pos));
            return positions.count();
        }

        /** The overworld bedrock deposit: ore-bearing bedrock in the floor under a lens of depth rock. */
        private static void bedrockDeposit(ServerLevel level) {
            int floor = level.getMinY();
            // Chunk 2, 2: five layers of bedrock under stone.
            for (BlockPos pos : BlockPos.betweenClosed(32, floor, 32, 47, floor + 10, 47))
                level.setBlock(pos, pos.getY() < floor + 5 ? Blocks.BEDROCK.defaultBlockState() : Blocks.STONE.defaultBlockState(), 2);
            // The origin 40, 0, 40 lies in chunk 2, 2; place must report true, meaning the feature
            // placed something. Its y is 0, so the floor height is evidently left for the feature
            // to find.
            assertTrue(ModFeatures.BEDROCK_ORE.get().place(NoneFeatureConfiguration.INSTANCE, level, null, RandomSource.create(7L),
                    new BlockPos(40, 0, 40)));

            Block depthRock = ModOreBlocks.stone_depth.get();
            int deposits = 0;
            // The scan is one block wider on each horizontal side, to catch ore placed outside the
            // prepared chunk.
            for (BlockPos pos : BlockPos.betweenClosed(31, floor, 31, 48, floor + 10, 48)) {
                BlockState state = level.getBlockState(pos);
                if (state.is(ModBlocks.ORE_BEDROCK.get())) {
                    deposits++;
                    assertEquals(floor, pos.getY(), "bedrock ore above the floor");
                    // assertInstanceOf fails unless the ore block carries a BedrockOreBlockEntity,
                    // and returns it already cast.
                    BedrockOreBlockEntity deposit = assertInstanceOf(BedrockOreBlockEntity.class, level.getBlockEntity(pos));
                    assertFalse(deposit.getResource().isEmpty(), "a deposit holds no resource");
                    assertTrue(deposit.getTier() >= 1);
                    // The upper bedrock layers over the deposit turn to depth rock; stone above two layers stays.
                    assertTrue(level.getBlockState(pos.above(4)).is(depthRock));
                    assertTrue(level.getBlockState(pos.above(5)).is(Blocks.STONE));
                }
            }
            // Between one and nine ore blocks, for example a 3 by 3 patch at most.
            assertTrue(deposits >= 1 && deposits <= 9, "deposit blocks: " + deposits);
        }
    }
}
