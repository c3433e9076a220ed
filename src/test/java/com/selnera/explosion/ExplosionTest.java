/*
 * Sets off the mod's composable explosion over a stone floor and checks which blocks it removes.
 * Probe loads the mod and gets an overworld from level(), which builds a server with the two
 * explosion damage types registered. It lays the floor and sets obsidian and bedrock beside the
 * centre. A strength 4 blast at (0.5, 64.5, 0.5) must clear the stone under and next to it. It
 * must leave both hard blocks and the far stone standing, and explode() must return a positive
 * count.
 */
package com.selnera.explosion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.explosion.vanillant.ComposableExplosion;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** The mod's standard blast in a level: it breaks what lies within its reach and spares the rest. */
class ExplosionTest {
    @Test
    void destroysBlocksInReachAndSparesFarAndResistantOnes() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            ServerLevel level = level();
            // A stone floor under the blast, with an obsidian and a bedrock block set into it.
            for (int x = -10; x <= 10; x++) for (int z = -10; z <= 10; z++) level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
            level.setBlockAndUpdate(new BlockPos(1, 63, 0), Blocks.OBSIDIAN.defaultBlockState());
            level.setBlockAndUpdate(new BlockPos(-1, 63, 0), Blocks.BEDROCK.defaultBlockState());

            // standard() configures the blast before explode() runs it, and the returned count is
            // the value the assertion below requires to be positive.
            int picked = new ComposableExplosion(level, 0.5, 64.5, 0.5, 4F).standard().explode();

            assertTrue(picked > 0);
            assertTrue(level.getBlockState(new BlockPos(0, 63, 0)).isAir(), "the stone under the blast stands");
            assertTrue(level.getBlockState(new BlockPos(0, 63, 1)).isAir(), "the stone beside the blast stands");
            assertBlock(level, Blocks.OBSIDIAN, new BlockPos(1, 63, 0));
            assertBlock(level, Blocks.BEDROCK, new BlockPos(-1, 63, 0));
            // This block is about 14 blocks from the blast centre: sqrt(10² + 1² + 10²) ≈ 14.2,
            // well beyond a strength 4 blast.
            assertBlock(level, Blocks.STONE, new BlockPos(10, 63, 10));
            // This block is about 10 blocks out along −x: the distance from 0.5 to −9.5, with y
            // 64.5 to 63.5, is ≈ 10.05.
            assertBlock(level, Blocks.STONE, new BlockPos(-10, 63, 0));
        }

        /**
         * Builds a server on TestGame's registries plus the two explosion damage types, which must
         * be in the list before freezing. Each call uses a fresh temporary folder.
         */
        static ServerLevel level() throws Exception {
            List<Registry<?>> registries = TestGame.registries();
            // The blast damage types, which a data pack would load.
            MappedRegistry<DamageType> damageTypes = new MappedRegistry<>(Registries.DAMAGE_TYPE);
            damageTypes.register(DamageTypes.EXPLOSION, new DamageType("explosion"));
            damageTypes.register(DamageTypes.PLAYER_EXPLOSION, new DamageType("explosion.player"));
            registries.add(damageTypes);
            return new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(registries).freeze(),
                    Files.createTempDirectory("blast")).overworld();
        }

        /**
         * Compares by block type rather than full block state, and names the position in the
         * failure message.
         */
        static void assertBlock(ServerLevel level, Block block, BlockPos pos) {
            assertEquals(block, level.getBlockState(pos).getBlock(), "at " + pos);
        }
    }
}
