/*
 * Starts a server with the mod's own data pack and places an electrolyser through a player's use
 * of its item on the floor. It then powers the machine with a creative battery and fills its first
 * tank with 4,000 mB of water. After ten ticks the asserts expect 2,000 mB of water gone, hydrogen
 * in the second tank, and 200 mB in each of the second and third tanks.
 */
package com.selnera.tileentity.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.selnera.TestGame;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.ModEntityItems;

import dev.golem.core.dejson.Data;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.junit.jupiter.api.Test;

/** An electrolyser placed from its item splits water into hydrogen and oxygen by the table the mod ships. */
class ElectrolyserProcessTest {
    @Test
    void splitsWaterIntoHydrogenAndOxygen() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-electrolyser");
            // The shipped pack supplies the electrolyser's table, and it is loaded before the
            // start event is posted.
            server.loadDataPacks(List.of(Data.pack()));
            NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "chemist");
            // The final position follows from the player's placement, so the block is found by the
            // search below and not read from a fixed spot.
            TestGame.placeOnFloor(player, new ItemStack(ModMachineBlocks.machine_electrolyser.get()), new BlockPos(0, 63, 0));

            TileEntityMachineElectrolyser electrolyser = null;
            // Scans a 17 by 17 square at height 64 around the origin; if more than one
            // electrolyser matched, the last one found would be kept.
            for (BlockPos pos : BlockPos.betweenClosed(-8, 64, -8, 8, 64, 8)) {
                if (level.getBlockEntity(pos) instanceof TileEntityMachineElectrolyser found) electrolyser = found;
            }
            assertNotNull(electrolyser, "no electrolyser was placed");
            electrolyser.inventory.setStackInSlot(0, new ItemStack(ModEntityItems.battery_creative.get()));
            electrolyser.tanks[0].setFill(4_000);
            // Ten ticks are expected to split 2,000 mB of water, an average of 200 mB a tick.
            for (int i = 0; i < 10; i++) level.tickBlockEntities();
            assertEquals(2_000, electrolyser.tanks[0].getFill(), "no water was split");
            assertEquals(Fluids.HYDROGEN, electrolyser.tanks[1].getTankType());
            assertEquals(200, electrolyser.tanks[1].getFill());
            assertEquals(200, electrolyser.tanks[2].getFill());
        }
    }
}
