/*
 * Places a breeding reactor and a research reactor from their items, puts coal in the breeder and
 * a fuel plate in the reactor, and ticks block entities. A pack recipe breeds coal into a diamond
 * at a flux of 20. While the reactor's rods are in, the breeder's flux must stay 0. After the
 * reactor is asked for rod position 1 and 200 ticks pass, the breeder's flux must reach 20 and the
 * coal must have become a diamond in slot 1.
 */
package com.selnera.tileentity.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.ModNuclearMiscBlocks;
import com.selnera.items.ModIngredientItems;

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

/** A breeding reactor set down beside a research reactor breeds with its flux once the reactor runs. */
class BreedingReactorTest {
    @Test
    void breederBesideARunningResearchReactorBreeds() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            Path pack = Files.createTempDirectory("hbm-breeder");
            // Breeder recipes are read from data/hbm/breeder; this one needs a flux of 20, the bar
            // the test asserts later.
            Files.writeString(Files.createDirectories(pack.resolve("data/hbm/breeder")).resolve("coal.json"),
                    "{\"input\":\"minecraft:coal\",\"output\":\"minecraft:diamond\",\"flux\":20}");
            MinecraftServer server = TestGame.withPack(pack);
            NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "breeder");

            // The breeder is placed by clicking the floor at 0,63,0, and its block entity is
            // looked up one block south, at 0,64,1.
            TileEntityMachineReactorBreeding breeder = assertInstanceOf(TileEntityMachineReactorBreeding.class,
                    place(level, player, ModNuclearMiscBlocks.MACHINE_REACTOR_BREEDING.get(), new BlockPos(0, 63, 0), new BlockPos(0, 64, 1)));
            // The reactor is clicked on at 2,63,1 and looked up just above at 2,64,1, two blocks
            // east of the breeder's core.
            TileEntityReactorResearch reactor = assertInstanceOf(TileEntityReactorResearch.class,
                    place(level, player, ModNuclearMiscBlocks.REACTOR_RESEARCH.get(), new BlockPos(2, 63, 1), new BlockPos(2, 64, 1)));
            breeder.inventory.setStackInSlot(0, new ItemStack(Items.COAL));
            // Slot 0 of the reactor takes a fuel plate of type PU238BE.
            reactor.inventory.setStackInSlot(0, new ItemStack(ModIngredientItems.plateFuel(ModIngredientItems.PlateFuelType.PU238BE)));

            // Twenty ticks with the rods in; the breeder's flux must stay 0.
            for (int i = 0; i < 20; i++) level.tickBlockEntities();
            assertEquals(0, breeder.flux, "flux from a reactor with its rods in");
            // Requesting rod position 1 lets the reactor run; the next 200 ticks give it time to
            // feed flux and finish one breed.
            reactor.requestRodPosition(1);
            for (int i = 0; i < 200; i++) level.tickBlockEntities();
            assertTrue(breeder.flux >= 20, "the breeder got no flux: " + breeder.flux);
            assertTrue(breeder.inventory.getStackInSlot(1).is(Items.DIAMOND), "nothing was bred");
            // The single piece of coal is used up by the breed.
            assertTrue(breeder.inventory.getStackInSlot(0).isEmpty());
        }

        /** A player facing south uses the machine's item on the floor block {@code floor}; returns the block entity at {@code core}. */
        private static Object place(ServerLevel level, ServerPlayer player, Block block, BlockPos floor, BlockPos core) {
            // A stone block goes under the machine so there is a face to click.
            level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
            ItemStack stack = new ItemStack(block.asItem());
            player.setItemInHand(InteractionHand.MAIN_HAND, stack);
            // A hit on the floor block's upward face places the machine on top of it.
            stack.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(floor), Direction.UP, floor, false)));
            return level.getBlockEntity(core);
        }
    }
}
