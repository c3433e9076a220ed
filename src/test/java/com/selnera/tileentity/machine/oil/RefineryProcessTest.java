/*
 * Writes a refinery table into a temporary data pack that splits hot oil into four fractions, with
 * sulfur as a by-product. It then starts a server with that pack and places a refinery at the
 * origin. The input tank, already of hot oil type, gets 1,000. Twenty ticks without power must
 * leave it full. Twenty ticks with a lead self-charging battery in slot 0 must empty it into the
 * four output tanks in the table's proportions.
 */
package com.selnera.tileentity.machine.oil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.selnera.TestGame;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.ModSelfchargerItems;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.junit.jupiter.api.Test;

/** The oil refinery, run in a NeoForge launch with its table from a data pack. */
class RefineryProcessTest {
    @Test
    void splitsHotCrudeIntoItsFourFractionsOnPower() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            Path pack = Files.createTempDirectory("hbm-refinery");
            Path table = Files.createDirectories(pack.resolve("data/hbm/refinery"));
            // The four amounts add up to 100, and 1,000 of hot oil is expected to come out at ten
            // times each: 50, 25, 15 and 10 become 500, 250, 150 and 100 in tanks 1 to 4.
            Files.writeString(table.resolve("hotoil.json"), "{\"input\":\"hbm:hotoil\",\"outputs\":["
                    + "{\"type\":\"hbm:heavyoil\",\"amount\":50},{\"type\":\"hbm:naphtha\",\"amount\":25},"
                    + "{\"type\":\"hbm:kerosene\",\"amount\":15},{\"type\":\"hbm:petroleum\",\"amount\":10}],\"byproduct\":\"hbm:sulfur\"}");
            MinecraftServer server = TestGame.withPack(pack);
            NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));

            ServerLevel level = server.overworld();
            BlockPos pos = new BlockPos(0, 64, 0);
            level.setBlockAndUpdate(pos, ModMachineBlocks.machine_refinery.get().defaultBlockState());
            TileEntityMachineRefinery refinery = (TileEntityMachineRefinery) level.getBlockEntity(pos);
            // The input tank already holds the hot oil type when placed, so only its fill is set.
            assertSame(Fluids.HOTOIL, refinery.tanks[0].getTankType());
            refinery.tanks[0].setFill(1_000);

            for (int i = 0; i < 20; i++) level.tickBlockEntities();
            // Twenty unpowered ticks must not draw from the input at all.
            assertEquals(1_000, refinery.tanks[0].getFill(), "refined without power");

            // The self-charging battery in slot 0 is the only power the refinery gets in this
            // test.
            refinery.inventory.setStackInSlot(0, new ItemStack(ModSelfchargerItems.battery_sc_lead.get()));
            for (int i = 0; i < 20; i++) level.tickBlockEntities();
            assertEquals(0, refinery.tanks[0].getFill());
            assertSame(Fluids.HEAVYOIL, refinery.tanks[1].getTankType());
            assertEquals(500, refinery.tanks[1].getFill());
            assertSame(Fluids.NAPHTHA, refinery.tanks[2].getTankType());
            assertEquals(250, refinery.tanks[2].getFill());
            assertSame(Fluids.KEROSENE, refinery.tanks[3].getTankType());
            assertEquals(150, refinery.tanks[3].getFill());
            assertSame(Fluids.PETROLEUM, refinery.tanks[4].getTankType());
            assertEquals(100, refinery.tanks[4].getFill());
        }
    }
}
