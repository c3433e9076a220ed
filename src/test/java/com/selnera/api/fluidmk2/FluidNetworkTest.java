/*
 * Checks that fluid sent from one barrel crosses two water ducts into a water barrel while an oil
 * barrel touching the same ducts gets nothing. Probe, run in the launch's class loader, builds a
 * server over the built-in registries, places three barrels through the barrel helper and two
 * ducts set to water, then posts one end-of-tick event and reads the tank fills.
 */
package com.selnera.api.fluidmk2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selnera.blocks.ModFluidNetBlocks;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.tileentity.machine.storage.TileEntityBarrel;
import com.selnera.tileentity.network.TileEntityFluidDuctNT;

import java.nio.file.Files;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.Test;

/** Fluid moves from a sending barrel through typed ducts to a receiving barrel of the same fluid. */
class FluidNetworkTest {
    @Test
    void fluidFlowsThroughDuctsToReceiverOfItsType() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            MinecraftServer server = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(
                    BuiltInRegistries.REGISTRY.stream().toList()).freeze(), Files.createTempDirectory("hbm-fluid"));
            ServerLevel level = server.overworld();
            // The sender starts with 1000 water in send mode; both receivers start empty.
            TileEntityBarrel sender = barrel(level, new BlockPos(0, 64, 0), TileEntityBarrel.MODE_SEND, Fluids.WATER, 1_000);
            TileEntityBarrel water = barrel(level, new BlockPos(3, 64, 0), TileEntityBarrel.MODE_RECEIVE, Fluids.WATER, 0);
            // Sits on top of the duct at x = 1, so it touches the network but holds a different
            // fluid type.
            TileEntityBarrel oil = barrel(level, new BlockPos(1, 65, 0), TileEntityBarrel.MODE_RECEIVE, Fluids.OIL, 0);
            // Ducts at x = 1 and 2 bridge the sender at x = 0 and the water barrel at x = 3.
            for (int x = 1; x <= 2; x++) {
                BlockPos pos = new BlockPos(x, 64, 0);
                level.setBlockAndUpdate(pos, ModFluidNetBlocks.fluid_duct_neo.get().defaultBlockState());
                ((TileEntityFluidDuctNT) level.getBlockEntity(pos)).setFluidType(Fluids.WATER);
            }

            // Only the end-of-tick event is posted, without a server tick, and that single event
            // must move the whole 1000.
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, server));
            assertEquals(0, sender.tank.getFill());
            assertEquals(1_000, water.tank.getFill());
            // The oil barrel stays empty although it is in contact with a water duct.
            assertEquals(0, oil.tank.getFill());
        }

        /**
         * Places a plastic barrel, takes the block entity the placement created, sets its mode,
         * tank type and fill, and returns it so the test can read the tank later.
         */
        private static TileEntityBarrel barrel(ServerLevel level, BlockPos pos, int mode, FluidType type, int fill) {
            level.setBlockAndUpdate(pos, ModFluidNetBlocks.barrel_plastic.get().defaultBlockState());
            TileEntityBarrel barrel = (TileEntityBarrel) level.getBlockEntity(pos);
            barrel.mode = mode;
            barrel.tank.setTankType(type);
            barrel.tank.setFill(fill);
            return barrel;
        }
    }
}
