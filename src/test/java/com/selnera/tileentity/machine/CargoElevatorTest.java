/*
 * Loads the mods and places two cargo elevator sections on top of each other from the item, then
 * checks that the upper block entity reports one section joined below it. A connected player and a
 * dropped iron ingot are put on the platform at y 65. A redstone block beside the upper section
 * powers it. After 15 ticks the extension must be 1.0 and both riders must be above y 65.8.
 */
package com.selnera.tileentity.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.machine.ModMachineBlocks;

import java.nio.file.Files;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A cargo elevator a player stacks two high carries a player and a dropped item up its shaft once powered. */
class CargoElevatorTest {
    @Test
    void ridersRiseWithThePlatform() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            // The server is built over every built-in registry, frozen, in a temporary world
            // directory; the mods were loaded first, so the elevator is among the registered
            // blocks.
            MinecraftServer server = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(
                    BuiltInRegistries.REGISTRY.stream().toList()).freeze(), Files.createTempDirectory("hbm-elevator"));
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "porter");
            BlockPos floor = new BlockPos(0, 63, 0), pos = floor.above();
            level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
            // The first use places a section on the stone; the second clicks that section's top,
            // so the next section goes above it.
            place(player, floor);
            place(player, pos);
            // One tick lets the sections join before height is read.
            level.tick(() -> true);
            TileEntityCargoElevator elevator = assertInstanceOf(TileEntityCargoElevator.class, level.getBlockEntity(pos));
            // Height 1 is what the upper section must report once it has joined the base.
            assertEquals(1, elevator.height, "the upper section did not join the base");

            ServerPlayer rider = new ServerPlayer(server, level, "rider");
            // The rider joins through the player list so that it is in the level as a connected
            // player.
            server.getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), rider);
            // Both riders start at y 65, on top of the upper section at y 64.
            rider.snapTo(0.5, 65, 0.5, 0F, 0F);
            ItemEntity crate = new ItemEntity(level, 0.5, 65, 0.5, new ItemStack(Items.IRON_INGOT));
            level.addFreshEntity(crate);
            // The redstone block goes east of the upper section, not the base.
            level.setBlockAndUpdate(pos.east(), Blocks.REDSTONE_BLOCK.defaultBlockState());
            // Fifteen ticks must be enough for the platform to reach full extension, 1.0.
            for (int i = 0; i < 15; i++) level.tick(() -> true);
            assertEquals(1.0, elevator.extension, 1.0E-6);
            // Each rider must end above y 65.8, which only holds if the platform lifted it.
            for (Entity entity : new Entity[] {rider, crate}) assertTrue(entity.getY() > 65.8, entity + " stayed behind");
        }

        /**
         * Places one section on top of the given block by clicking its upward face with the item
         * in the main hand.
         */
        private static void place(ServerPlayer player, BlockPos below) {
            ItemStack stack = new ItemStack(ModMachineBlocks.cargo_elevator.get().asItem());
            player.setItemInHand(InteractionHand.MAIN_HAND, stack);
            stack.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(below), Direction.UP, below, false)));
        }
    }
}
