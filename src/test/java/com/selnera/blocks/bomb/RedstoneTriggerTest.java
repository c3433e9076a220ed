package com.selnera.blocks.bomb;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.ModExplosivesBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A detonation charge goes off when redstone power reaches it from a block placed beside it. */
class RedstoneTriggerTest {
    @Test
    void chargeGoesOffByRedstone() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-redstone");
            ServerLevel level = server.overworld();
            for (int x = -10; x <= 10; x++) for (int z = -10; z <= 10; z++) {
                level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
            }
            BlockPos charge = new BlockPos(0, 64, 0);
            level.setBlockAndUpdate(charge, ModExplosivesBlocks.det_charge.get().defaultBlockState());

            // A block that gives no power beside it updates it but does not set it off.
            level.setBlockAndUpdate(charge.west(), Blocks.STONE.defaultBlockState());
            assertTrue(level.getBlockState(charge).is(ModExplosivesBlocks.det_charge.get()), "went off without power");

            level.setBlockAndUpdate(charge.east(), Blocks.REDSTONE_BLOCK.defaultBlockState());
            assertTrue(level.getBlockState(charge).isAir(), "the powered charge is still there");
            assertTrue(level.getBlockState(charge.below()).isAir(), "the floor under the charge stands");
        }
    }
}
