/*
 * Checks that a padlock locks a multi-block sliding blast door and an iron crate, with every click
 * going through the host's item-use path. A stone floor is laid first so the door item can be
 * placed on it. The padlock is then used on a door part two blocks above the floor, and a key with
 * a different pin value is tried before the matching one. The cut helper writes a pin number onto
 * a fresh stack, and the same number on padlock and key is what counts as matching here. The
 * crate's lock is judged by whether the player's open menu changes.
 */
package com.selnera.items.tool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.ModDoorBlocks;
import com.selnera.blocks.machine.storage.ModStorageBlocks;
import com.selnera.inventory.container.ContainerCrate;
import com.selnera.items.ModItems;
import com.selnera.items.ModSecurityItems;
import com.selnera.tileentity.TileEntityDoorGeneric;
import com.selnera.tileentity.machine.storage.TileEntityCrate;

import java.nio.file.Files;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A padlock a player uses on a door's part or an iron crate locks it: a wrong key leaves it shut, the matching key opens it. */
class LocksTest {
    @Test
    void lockedDoorAndCrateStayShutToAWrongKey() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            // The server is built on every built-in registry, frozen.
            MinecraftServer server = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(
                    BuiltInRegistries.REGISTRY.stream().toList()).freeze(), Files.createTempDirectory("hbm-locks"));
            ServerLevel level = server.overworld();
            // This is a 9 by 9 stone layer at y 63, from -4 to 4 on each axis, so 81 blocks.
            for (int x = -4; x <= 4; x++) for (int z = -4; z <= 4; z++) level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
            ServerPlayer player = new ServerPlayer(server, level, "keeper");

            BlockPos floor = new BlockPos(0, 63, 0);
            // The door item is used on the floor block. The door's block entity is expected one
            // block up, at floor.above().
            use(level, player, new ItemStack(ModDoorBlocks.SLIDING_BLAST_DOOR.get().asItem()), floor);
            TileEntityDoorGeneric door = assertInstanceOf(TileEntityDoorGeneric.class, level.getBlockEntity(floor.above()));
            // Two blocks above the floor is part of the door, not the block holding the entity.
            // The lock has to reach the door through this part.
            BlockPos part = floor.above(2);
            // The padlock is cut with the pins 1234, the value the matching key uses later.
            use(level, player, cut(ModSecurityItems.padlock.get(), 1234), part);
            assertTrue(door.isLocked(), "the padlock did not lock the door through its part");
            // Placing the lock must leave the door CLOSED.
            assertEquals(TileEntityDoorGeneric.CLOSED, door.state, "using the padlock moved the door");
            // A key with 999 does not match the lock's 1234.
            use(level, player, cut(ModItems.key.get(), 999), part);
            assertEquals(TileEntityDoorGeneric.CLOSED, door.state, "the wrong key opened the door");
            use(level, player, cut(ModItems.key.get(), 1234), part);
            // Right after the matching key the door is expected in OPENING, not yet fully open.
            assertEquals(TileEntityDoorGeneric.OPENING, door.state, "the matching key did not open the door");

            BlockPos crate = new BlockPos(3, 64, 3);
            // The crate stands at (3, 64, 3), on the stone layer.
            level.setBlockAndUpdate(crate, ModStorageBlocks.crate_iron.get().defaultBlockState());
            // The crate gets its own pin value, 4321, unlike the door's lock.
            use(level, player, cut(ModSecurityItems.padlock.get(), 4321), crate);
            assertTrue(assertInstanceOf(TileEntityCrate.class, level.getBlockEntity(crate)).isLocked(), "the padlock did not lock the crate");
            // The door's key, 1234, is the wrong key for this crate.
            use(level, player, cut(ModItems.key.get(), 1234), crate);
            // While the inventory menu is still the open menu, no crate menu was opened.
            assertSame(player.inventoryMenu, player.containerMenu, "the wrong key opened the crate");
            use(level, player, cut(ModItems.key.get(), 4321), crate);
            assertInstanceOf(ContainerCrate.class, player.containerMenu, "the matching key did not open the crate");
            // The crate menu opened by the matching key is closed again.
            player.closeContainer();
        }

        private static ItemStack cut(Item item, int pins) {
            ItemStack stack = new ItemStack(item);
            // The pin number is stored on the stack itself. Padlocks and keys are cut the same
            // way.
            ItemKeyPin.setPins(stack, pins);
            return stack;
        }

        /** A right click at {@code pos} with {@code stack} in hand, as the host runs it. */
        private static void use(ServerLevel level, ServerPlayer player, ItemStack stack, BlockPos pos) {
            // The stack goes into the main hand first, so the hand and the stack passed to
            // useItemOn agree.
            player.setItemInHand(InteractionHand.MAIN_HAND, stack);
            // The hit aims at the block's centre on its top face and is not inside the block.
            player.gameMode.useItemOn(player, level, stack, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        }
    }
}
