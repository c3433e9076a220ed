/*
 * Boots a NeoForge launch and builds a server by hand from the test registries and a temporary
 * data pack holding one fuel data map entry. It then places two fuel columns with a control rod
 * between them and a boiler beside the first, and ticks the level. The test method only starts the
 * launch, and Probe.main does all the work in the launch's class loader. Its setup order matters:
 * mods load before the registries are read, and the resource manager and the started event come
 * before any block is placed. The same control rod is first drawn fully, then lowered fully, and a
 * final tick overheats rod B to check the meltdown.
 */
package com.selnera.tileentity.machine.rbmk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.machine.rbmk.ModRBMKBlocks;
import com.selnera.blocks.machine.rbmk.RBMKBase;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.ModRBMKItems;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.junit.jupiter.api.Test;

/** RBMK columns placed side by side in a NeoForge launch, the fuel taken from a data pack. */
class RBMKReactorTest {
    @Test
    void fuelColumnHeatsFeedsItsNeighbourThroughAControlRodBoilsWaterAndMeltsDown() throws Throwable {
        // Probe is passed by class name, so its main runs under the launch's class loader and not
        // the test's.
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            // Mods load first, so the ModRBMKBlocks and ModRBMKItems entries used below exist
            // before the registries are frozen into the server.
            ModLoader.load();
            Path pack = Files.createTempDirectory("hbm-rbmk");
            Path maps = Files.createDirectories(pack.resolve("data/hbm/data_maps/item"));
            // The fuel values for the hbm:rbmk_fuel_ueu item come only from this entry in the
            // temporary pack, and both the server and its resource manager are built on that pack
            // below.
            Files.writeString(maps.resolve("rbmk_fuel.json"), "{\"values\":{\"hbm:rbmk_fuel_ueu\":"
                    + "{\"yield\":1000000,\"reactivity\":100,\"self_rate\":20,\"function\":\"linear\",\"depletion\":\"static\",\"heat\":2,\"melting_point\":100000}}}");
            List<Registry<?>> registries = TestGame.registries();
            MinecraftServer server = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(registries).freeze(), pack);
            server.setResourceManager(new MultiPackResourceManager(PackType.SERVER_DATA, List.of(new PathPackResources("test", pack))));
            // The server is not run here, so the started event is posted directly for its
            // listeners before the level is used.
            NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
            ServerLevel level = server.overworld();

            // fuel A | control rod | fuel B in a row, a boiler beside A
            BlockPos a = new BlockPos(0, 64, 0), ctrl = new BlockPos(1, 64, 0), b = new BlockPos(2, 64, 0), boil = new BlockPos(0, 64, 1);
            level.setBlockAndUpdate(a, ModRBMKBlocks.rbmk_fuel_rod.get().defaultBlockState());
            level.setBlockAndUpdate(ctrl, ModRBMKBlocks.rbmk_control.get().defaultBlockState());
            level.setBlockAndUpdate(b, ModRBMKBlocks.rbmk_fuel_rod.get().defaultBlockState());
            level.setBlockAndUpdate(boil, ModRBMKBlocks.rbmk_boiler.get().defaultBlockState());
            // The block entities are read back after placement, so each cast relies on the placed
            // block having created that block entity type.
            BlockEntityRBMKRod rodA = (BlockEntityRBMKRod) level.getBlockEntity(a);
            BlockEntityRBMKRod rodB = (BlockEntityRBMKRod) level.getBlockEntity(b);
            BlockEntityRBMKControlManual control = (BlockEntityRBMKControlManual) level.getBlockEntity(ctrl);
            BlockEntityRBMKBoiler boiler = (BlockEntityRBMKBoiler) level.getBlockEntity(boil);
            // Both rods get the ueu rod item in slot 0, which is the item the data map entry gives
            // fuel values to.
            rodA.inventory.setStackInSlot(0, new ItemStack(ModRBMKItems.RODS.get("ueu").get()));
            rodB.inventory.setStackInSlot(0, new ItemStack(ModRBMKItems.RODS.get("ueu").get()));
            // Target 1 draws the rod fully, and the assertion after the ticks checks that
            // control.level has reached 1.
            control.setTarget(1);
            // The feed tank starts at 10,000 so the later check can see it fall below that while
            // steam appears.
            boiler.feed.setFill(10_000);

            // Four hundred ticks give the control rod time to reach its target and the fuel time
            // to heat, and both assertions below depend on that.
            for (int i = 0; i < 400; i++) level.tickBlockEntities();
            assertEquals(1D, control.level, 1e-9);
            assertTrue(rodA.heat > 300D, "fuel column stayed cold: " + rodA.heat);
            // The columns sit at x 0 and x 2, so flux reaching rod B has to pass the control rod
            // at x 1.
            assertTrue(rodB.lastFluxIn > 1D, "no flux passed the drawn control rod: " + rodB.lastFluxIn);
            assertEquals(Fluids.STEAM, boiler.steam.getTankType());
            assertTrue(boiler.steam.getFill() > 0 && boiler.feed.getFill() < 10_000, "the boiler made no steam");

            // the control rod lowered fully stops the flux
            control.setTarget(0);
            for (int i = 0; i < 400; i++) level.tickBlockEntities();
            assertEquals(0D, control.level);
            assertEquals(0D, rodB.lastFluxIn);

            // a column past its heat limit melts into burning debris, the cells above blown away
            level.setBlockAndUpdate(b.above(2), ModRBMKBlocks.rbmk_fuel_rod.get().defaultBlockState().setValue(RBMKBase.PART, RBMKBase.Part.MIDDLE));
            // Heat set 500 above maxHeat makes a single tick enough to cross the limit.
            rodB.heat = rodB.maxHeat() + 500D;
            level.tickBlockEntities();
            assertEquals(ModRBMKBlocks.rbmk_debris_burning.get(), level.getBlockState(b).getBlock());
            assertTrue(level.getBlockState(b.above(2)).isAir());
        }
    }
}
