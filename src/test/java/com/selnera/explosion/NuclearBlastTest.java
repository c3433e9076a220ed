/*
 * Runs the batched nuclear ray blast on a stone floor until it reports completion, then checks the
 * crater. Probe builds a server straight from TestGame's registries and lays a 41 by 41 floor with
 * one bedrock block beside the centre. It calls update repeatedly until isComplete returns true or
 * 2000 rounds pass. It then expects no failure, a positive destroyed count and air at the centre.
 * Bedrock must remain, along with stone 12 blocks out and about 21 blocks out diagonally.
 */
package com.selnera.explosion;

import com.selnera.TestGame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** The nuclear crater: its rays mark the blocks they break through, then the crater is cleared tick by tick. */
class NuclearBlastTest {
    @Test
    void cratersBlocksNearTheCentreAndSparesBedrockAndFarBlocks() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            List<Registry<?>> registries = TestGame.registries();
            ServerLevel level = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(registries).freeze(),
                    Files.createTempDirectory("nuke")).overworld();
            for (int x = -20; x <= 20; x++) for (int z = -20; z <= 20; z++) level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
            level.setBlockAndUpdate(new BlockPos(1, 63, 0), Blocks.BEDROCK.defaultBlockState());

            // The centre is (0, 64, 0), just above the floor. The two trailing values 20 and 10
            // are passed as given.
            ExplosionNukeRayBatched nuke = new ExplosionNukeRayBatched(level, 0, 64, 0, 20, 10);
            // The 2000-round cap keeps a stuck blast from hanging the test; in that case the
            // isComplete assertion below fails instead.
            for (int tick = 0; tick < 2000 && !nuke.isComplete(); tick++) {
                nuke.update(50);
                Thread.sleep(1);
            }

            assertTrue(nuke.isComplete(), "the blast never finished");
            assertFalse(nuke.hasFailed());
            assertTrue(nuke.getBlocksDestroyed() > 0);
            assertTrue(level.getBlockState(new BlockPos(0, 63, 0)).isAir(), "the stone under the blast stands");
            assertTrue(level.getBlockState(new BlockPos(0, 63, -1)).isAir(), "the stone beside the blast stands");
            assertEquals(Blocks.BEDROCK, level.getBlockState(new BlockPos(1, 63, 0)).getBlock());
            // (12, 63, 0) lies 12 blocks from the centre along +x and must survive, so the crater
            // must stay within that distance on this axis.
            assertEquals(Blocks.STONE, level.getBlockState(new BlockPos(12, 63, 0)).getBlock());
            // (−15, 63, −15) is about 21 blocks out diagonally: sqrt(15² + 15²) ≈ 21.2.
            assertEquals(Blocks.STONE, level.getBlockState(new BlockPos(-15, 63, -15)).getBlock());
        }
    }
}
