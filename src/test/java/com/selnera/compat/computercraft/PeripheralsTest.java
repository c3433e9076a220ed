/*
 * Checks the ComputerCraft bridge end to end. Probe.main loads the mods, then rebuilds the mod
 * list with a made-up computercraft container added. Next it runs the bridge's init and flushes
 * the pending capability registrations. The order matters: the mod list must name computercraft
 * before init looks, and init must run before the flush. A gas turbine is then placed and given
 * known power and tank fills, the peripheral is fetched through the block capability, and its Lua
 * methods are invoked by reflection and compared to those values.
 */
package com.selnera.compat.computercraft;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.platform.Caps;
import com.selnera.tileentity.machine.TileEntityMachineTurbineGas;

import dan200.computercraft.api.lua.LuaFunction;
import dan200.computercraft.api.peripheral.IPeripheral;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforgespi.language.IModInfo;

import org.junit.jupiter.api.Test;

/** With CC: Tweaked loaded, a computer finds a machine's peripheral through the capability, and its Lua methods read the machine. */
class PeripheralsTest {
    @Test
    void aComputerReadsTheGasTurbinesPowerAndTanks() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            // CC: Tweaked installed beside the mod: the bridge registers the peripheral capability.
            List<ModContainer> mods = new ArrayList<>();
            // Ids that are not loaded are skipped by ifPresent, so only containers that exist are
            // carried over.
            for (String id : List.of("minecraft", "neoforge", "hbm")) ModList.get().getModContainerById(id).ifPresent(mods::add);
            // The only container that is built here rather than looked up; it answers just the id,
            // display name and version.
            mods.add(new ModContainer(new IModInfo() {
                public String getModId() { return "computercraft"; }
                public String getDisplayName() { return "CC: Tweaked"; }
                public String getVersion() { return "1"; }
            }));
            // The rebuilt list replaces the one that ModLoader.load produced.
            ModList.of(mods);
            ComputerCraft.init();
            // Runs after ComputerCraft.init so the peripheral registration made there is included
            // in the event.
            Caps.flush(new RegisterCapabilitiesEvent());

            // The server's registry access is every built-in registry, frozen, and it saves into a
            // fresh temporary directory.
            MinecraftServer server = new MinecraftServer(
                    new RegistryAccess.ImmutableRegistryAccess(BuiltInRegistries.REGISTRY.stream().toList()).freeze(), Files.createTempDirectory("hbm-cc"));
            ServerLevel level = server.overworld();
            BlockPos pos = new BlockPos(0, 64, 0);
            level.setBlockAndUpdate(pos, ModMachineBlocks.machine_turbine_gas.get().defaultBlockState());
            TileEntityMachineTurbineGas turbine = (TileEntityMachineTurbineGas) level.getBlockEntity(pos);
            // Distinct values for power and for tanks 0 and 3 make any mix-up between fields or
            // tanks show in the comparison.
            turbine.power = 12_345;
            turbine.tanks[0].setFill(40_000);
            turbine.tanks[3].setFill(7);

            // Names the capability by the id and type of computercraft:peripheral, so the lookup
            // reaches what the bridge registered under that name.
            BlockCapability<IPeripheral, Direction> peripherals = BlockCapability.createSided(
                    Identifier.fromNamespaceAndPath("computercraft", "peripheral"), IPeripheral.class);
            IPeripheral peripheral = level.getCapability(peripherals, pos, Direction.UP);
            assertNotNull(peripheral, "no peripheral at the turbine");
            assertArrayEquals(new Object[] {12_345L}, call(peripheral, "getPower"));
            // The values come in pairs of fill and capacity, one pair per tank. Tank 0 reads
            // 40,000 of 100,000, tanks 1 and 2 read 0 of 16,000, and tank 3 reads 7 of 160,000.
            assertArrayEquals(new Object[] {40_000, 100_000, 0, 16_000, 0, 16_000, 7, 160_000}, call(peripheral, "getFluid"));
        }

        /** As the computer does: the peripheral's method the Lua name stands for. */
        private static Object[] call(IPeripheral peripheral, String lua) throws Exception {
            for (Method method : peripheral.getClass().getMethods()) {
                LuaFunction function = method.getAnnotation(LuaFunction.class);
                if (function == null) continue;
                List<String> names = function.value().length == 0 ? List.of(method.getName()) : List.of(function.value());
                if (names.contains(lua)) return (Object[]) method.invoke(peripheral);
            }
            throw new AssertionError("no Lua method " + lua);
        }
    }
}
