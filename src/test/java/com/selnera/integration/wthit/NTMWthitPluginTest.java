/*
 * Runs WTHIT's plugin loader in a client launch and feeds a capturing writer to the data providers
 * registered for a battery and a barrel, then checks the energy and fluid data they send.
 * Probe.main starts a test game, places each block and sets its power or tank by hand. Every IData
 * that a provider writes lands in one shared list. The list is cleared between the battery and the
 * barrel, so each check sees only its own block's data. Readout lines are found by their type id,
 * while energy and fluid data are found by their class.
 */
package com.selnera.integration.wthit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.ModFluidNetBlocks;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.tileentity.machine.storage.TileEntityBarrel;
import com.selnera.util.RegistryUtil;
import com.selnera.tileentity.machine.TileEntityMachineBattery;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import mcp.mobius.waila.api.IClientRegistrar;
import mcp.mobius.waila.api.ICommonRegistrar;
import mcp.mobius.waila.api.IData;
import mcp.mobius.waila.api.IDataProvider;
import mcp.mobius.waila.api.IDataWriter;
import mcp.mobius.waila.api.IPluginConfig;
import mcp.mobius.waila.api.data.EnergyData;
import mcp.mobius.waila.api.data.FluidData;
import mcp.mobius.waila.plugin.PluginLoader;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/**
 * The WTHIT plugin, found through the mod's waila_plugins.json, sends a looked-at machine's stored energy and
 * capacity, its readout lines, and a barrel's tank.
 */
class NTMWthitPluginTest {
    @Test
    void theProviderSendsTheBatterysEnergyAndReadoutAndTheBarrelsFluid() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        @SuppressWarnings({"unchecked", "rawtypes"})
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-wthit");
            ServerLevel level = server.overworld();
            BlockPos pos = new BlockPos(0, 64, 0);
            level.setBlockAndUpdate(pos, ModMachineBlocks.machine_battery.get().defaultBlockState());
            TileEntityMachineBattery battery = (TileEntityMachineBattery) level.getBlockEntity(pos);
            // A quarter of capacity keeps the stored and capacity values apart, so swapping them
            // in the provider fails the asserts below.
            battery.power = battery.getMaxPower() / 4;

            ICommonRegistrar registrar = new ICommonRegistrar();
            // Fresh registrars are filled by whatever plugins the loader finds, and the same
            // registrar serves both blocks.
            PluginLoader.loadPlugins(registrar, new IClientRegistrar());
            List<IData> sent = new ArrayList<>();
            // Both routes of this writer end in the same list: add hands the provider a sink that
            // appends, and addImmediate appends directly.
            IDataWriter writer = new IDataWriter() {
                @Override
                public <D extends IData> void add(IData.Type<D> type, Consumer<Result<D>> consumer) {
                    // Here the result is the list's add method, so whatever the provider hands to
                    // it is recorded at once.
                    consumer.accept(sent::add);
                }

                @Override
                public void addImmediate(IData data) {
                    sent.add(data);
                }
            };
            // Each provider registered for the battery's entity gets the writer, a supplier of the
            // battery as its accessor, and an empty config.
            for (IDataProvider provider : registrar.blockDataFor(battery))
                provider.appendData(writer, () -> battery, new IPluginConfig() {});

            // Only the first EnergyData is checked; orElseThrow fails the test when none was sent.
            EnergyData energy = (EnergyData) sent.stream().filter(d -> d instanceof EnergyData).findFirst().orElseThrow();
            assertEquals(battery.getMaxPower() / 4, energy.stored());
            assertEquals(battery.getMaxPower(), energy.capacity());
            // Readout lines count when some sent data has the mod's readout id as its type id; the
            // failure message lists everything that was sent.
            assertTrue(sent.stream().anyMatch(d -> d.type().id().equals(RegistryUtil.id("readout"))), "no readout lines: " + sent);

            // The barrel goes one block east, so it does not replace the battery.
            BlockPos at = pos.east();
            level.setBlockAndUpdate(at, ModFluidNetBlocks.barrel_plastic.get().defaultBlockState());
            TileEntityBarrel barrel = (TileEntityBarrel) level.getBlockEntity(at);
            // The type is set before the fill, so the 3000 mB is water.
            barrel.tank.setTankType(Fluids.WATER);
            barrel.tank.setFill(3000);
            // Clearing drops the battery's data, so the FluidData found next can only be the
            // barrel's.
            sent.clear();
            for (IDataProvider provider : registrar.blockDataFor(barrel))
                provider.appendData(writer, () -> barrel, new IPluginConfig() {});
            FluidData fluid = (FluidData) sent.stream().filter(d -> d instanceof FluidData).findFirst().orElseThrow();
            // Only the first tank entry is checked, against the 3000 set above and the tank's
            // maximum.
            assertEquals(3000, fluid.entries().getFirst().stored());
            assertEquals(barrel.tank.getMaxFill(), fluid.entries().getFirst().capacity());
        }
    }
}
