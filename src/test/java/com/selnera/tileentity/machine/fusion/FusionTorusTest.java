/*
 * Writes a one-recipe fusion table into a temporary data pack and starts a server with it. An
 * assembled torus facing north is placed at the origin, with that recipe selected, deuterium in
 * its input tank and full power. A player then places a klystron east of it and a boiler west of
 * it through their block items. Thirty ticks with an unpowered klystron must leave both the torus
 * and the boiler idle. Once the klystron is powered and set to an output of 2,000, thirty more
 * ticks must fuse a diamond and let the boiler make ultra-hot steam from the plasma.
 */
package com.selnera.tileentity.machine.fusion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.blocks.multiblock.MultiblockHandlerXR;
import com.selnera.inventory.fluid.Fluids;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.junit.jupiter.api.Test;

/**
 * A fusion torus with a klystron set by a player on its east side and a boiler on its west side:
 * the klystron's energy ignites the torus's recipe, and the boiler boils water with its plasma.
 */
class FusionTorusTest {
    @Test
    void klystronIgnitesTheTorusAndTheBoilerDrawsItsPlasma() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            Path pack = Files.createTempDirectory("hbm-fusion");
            // The recipe runs 20 ticks, needs an ignition temperature of 1,000 and gives plasma at
            // 5,000; the klystron's later output of 2,000 clears the first, and the boiler's
            // plasma energy is checked against the second.
            Files.writeString(Files.createDirectories(pack.resolve("data/hbm/fusion")).resolve("test.json"),
                    "{\"name\":\"fus.test\",\"duration\":20,\"power\":100,"
                    + "\"input_fluids\":[{\"type\":\"hbm:deuterium\",\"amount\":10}],"
                    + "\"output_items\":[\"minecraft:diamond\"],\"ignition_temp\":1000,\"output_temp\":5000}");
            MinecraftServer server = TestGame.withPack(pack);
            // The started event is posted by hand once the server exists, so its handlers run
            // before any block is placed.
            NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "fuser");

            BlockPos core = new BlockPos(0, 64, 0);
            // placeAssembled sets down the complete multiblock at once, so the torus's block
            // entity is at core without a player building it.
            MultiblockHandlerXR.placeAssembled(level, core, ModMachineBlocks.fusion_torus.get(), Direction.NORTH);
            TileEntityFusionTorus torus = assertInstanceOf(TileEntityFusionTorus.class, level.getBlockEntity(core));
            torus.setSelectedRecipe("fus.test");
            torus.inputTanks[0].setFill(16_000);
            torus.setPower(torus.getMaxPower());

            // Looking west at the torus's east side, then east at its west side, the player sets the parts down.
            TileEntityFusionKlystron klystron = assertInstanceOf(TileEntityFusionKlystron.class,
                    place(level, player, ModMachineBlocks.fusion_klystron.get(), 90F, new BlockPos(15, 63, 0), new BlockPos(12, 64, 0)));
            TileEntityFusionBoiler boiler = assertInstanceOf(TileEntityFusionBoiler.class,
                    place(level, player, ModMachineBlocks.fusion_boiler.get(), -90F, new BlockPos(-16, 63, 0), new BlockPos(-12, 64, 0)));
            // Tank 0 receives the boiler's water; tank 1 is where the steam is checked below.
            boiler.tanks[0].setFill(10_000);

            // These 30 ticks outlast the recipe's 20, so an empty output slot shows the torus
            // cannot run on its own power without the klystron.
            for (int i = 0; i < 30; i++) level.tickBlockEntities();
            assertTrue(torus.inventory.getStackInSlot(2).isEmpty(), "the torus fused without a klystron");
            assertEquals(0, boiler.tanks[1].getFill(), "the boiler boiled without plasma");

            // The klystron gets a large buffer and a target of 2,000, and the check below expects
            // its output to reach exactly that target.
            klystron.setPower(10_000_000L);
            klystron.setOutputTarget(2_000);
            for (int i = 0; i < 30; i++) level.tickBlockEntities();
            assertEquals(2_000, klystron.output, "the klystron fed nothing");
            assertTrue(torus.inventory.getStackInSlot(2).is(Items.DIAMOND), "the torus did not fuse");
            // 5,000 is the recipe's output temperature, so the boiler is expected to take its
            // plasma energy from the running recipe.
            assertEquals(5_000, boiler.plasmaEnergy);
            assertTrue(boiler.tanks[1].getFill() > 0 && boiler.tanks[1].getTankType() == Fluids.ULTRAHOTSTEAM, "the boiler boiled nothing");
        }

        /** A player facing {@code yaw} uses the part's item on the floor block {@code floor}; returns the block entity at {@code core}. */
        private static Object place(ServerLevel level, ServerPlayer player, Block block, float yaw, BlockPos floor, BlockPos core) {
            level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
            player.setYRot(yaw);
            ItemStack stack = new ItemStack(block.asItem());
            player.setItemInHand(InteractionHand.MAIN_HAND, stack);
            // The hit is on the stone's top face, so the part goes on top of it; its block entity
            // lands at a spot set by the yaw, which is why callers pass core separately.
            stack.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(floor), Direction.UP, floor, false)));
            return level.getBlockEntity(core);
        }
    }
}
