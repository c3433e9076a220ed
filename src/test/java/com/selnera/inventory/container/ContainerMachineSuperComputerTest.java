/*
 * Builds the supercomputer's menu for a server player and checks every pair of its slots, the
 * player's included, for overlap on screen. Two slots clash when their x and their y both differ
 * by less than 16, the width of an item square. Each pair is tested once, because j starts after
 * i.
 */
package com.selnera.inventory.container;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.selnera.TestGame;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.tileentity.machine.TileEntityMachineSuperComputer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.Slot;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** Each slot of the supercomputer's menu has a spot of its own on the screen, so a click lands in the slot under it. */
class ContainerMachineSuperComputerTest {
    @Test
    void noTwoSlotsShareASpot() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-server");
            ServerPlayer player = new ServerPlayer(server, server.overworld(), "tester");
            TileEntityMachineSuperComputer computer = new TileEntityMachineSuperComputer(BlockPos.ZERO,
                    ModMachineBlocks.machine_supercomputer.get().defaultBlockState());
            // Passing the player's inventory adds its slots to the menu, so they are checked
            // against the machine's slots too.
            ContainerMachineSuperComputer menu = new ContainerMachineSuperComputer(1, player.getInventory(), computer);

            for (int i = 0; i < menu.slots.size(); i++) {
                for (int j = i + 1; j < menu.slots.size(); j++) {
                    Slot a = menu.slots.get(i), b = menu.slots.get(j);
                    // Slots at (8,18) and (20,30) differ by 12 and 12, so they overlap; at (8,18)
                    // and (26,18), the x gap of 18 keeps them apart.
                    assertFalse(Math.abs(a.x - b.x) < 16 && Math.abs(a.y - b.y) < 16,
                            "menu slots " + i + " and " + j + " overlap at " + a.x + "," + a.y + " and " + b.x + "," + b.y);
                }
            }
        }
    }
}
