/*
 * Starts a test server and places the mixer with TestGame.placeOnFloor. It checks that the cell
 * two above the core resolves to the core. Energy, item and fluid capabilities must all be present
 * on the core's north side. Slots 0 to 2 then get a creative battery, an antiknock additive and a
 * leaded gasoline identifier, in that order, and the block entities tick once. Next, 10,000 units
 * of gasoline are inserted through the fluid capability in a committed transaction. After 40 more
 * ticks, tank 2 must hold 12,000 leaded gasoline, tank 0 must be empty and the additive slot must
 * be used up.
 */
package com.selnera.blocks.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.ModEntityItems;
import com.selnera.items.machine.ItemFluidId;
import com.selnera.items.material.FuelAdditiveItems;
import com.selnera.tileentity.machine.TileEntityMachineMixer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.junit.jupiter.api.Test;

/**
 * The mixer is the first-commit block: placed from its item it stands three blocks high, other mods
 * reach its power, fluids and items, and gasoline piped in through its fluid capability is mixed
 * with the antiknock additive into leaded gasoline.
 */
class MixerBlockJoinTest {
    @Test
    void placedMixerExposesItsCapabilitiesAndMixesLeadedGasoline() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-mixer");
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "builder");
            BlockPos core = TestGame.placeOnFloor(player, new ItemStack(ModMachineBlocks.machine_mixer.get()), new BlockPos(0, 63, 0));
            TileEntityMachineMixer mixer = assertInstanceOf(TileEntityMachineMixer.class, level.getBlockEntity(core));
            // core.above(2) is the top cell of a three-high machine, and it must resolve back to
            // the core.
            assertEquals(core, MultiblockSurface.coreOfCell(level, core.above(2)), "the mixer is not three blocks high");
            assertNotNull(level.getCapability(Capabilities.Energy.BLOCK, core, Direction.NORTH), "the mixer's energy is not exposed");
            assertNotNull(level.getCapability(Capabilities.Item.BLOCK, core, Direction.NORTH), "the mixer's items are not exposed");
            // All capability lookups use the core position and the NORTH side only.
            ResourceHandler<FluidResource> fluids = level.getCapability(Capabilities.Fluid.BLOCK, core, Direction.NORTH);
            assertNotNull(fluids, "the mixer's fluids are not exposed");

            mixer.inventory.setStackInSlot(0, new ItemStack(ModEntityItems.battery_creative.get()));
            mixer.inventory.setStackInSlot(1, FuelAdditiveItems.stack(FuelAdditiveItems.Variant.ANTIKNOCK));
            mixer.inventory.setStackInSlot(2, ItemFluidId.make(Fluids.GASOLINE_LEADED));
            // The single tick runs after the slots are filled and before any gasoline goes in.
            level.tickBlockEntities();
            // The insertion only counts once tx.commit() runs inside the try; the
            // try-with-resources block then closes the transaction.
            try (Transaction tx = Transaction.openRoot()) {
                // insert returns the amount accepted, so all 10,000 must be taken.
                // Fluids.toVanilla turns the mod's gasoline into the fluid that FluidResource
                // wraps.
                assertEquals(10_000, fluids.insert(FluidResource.of(Fluids.toVanilla(Fluids.GASOLINE)), 10_000, tx));
                tx.commit();
            }
            // Forty block-entity ticks give the mixer time to work through the gasoline.
            for (int i = 0; i < 40; i++) level.tickBlockEntities();
            assertEquals(Fluids.GASOLINE_LEADED, mixer.tanks[2].getTankType());
            // 10,000 gasoline went in, and 12,000 leaded gasoline is the expected fill of the
            // output tank.
            assertEquals(12_000, mixer.tanks[2].getFill(), "no leaded gasoline was mixed");
            assertEquals(0, mixer.tanks[0].getFill());
            assertTrue(mixer.inventory.getStackInSlot(1).isEmpty(), "the additive was not used");
        }
    }
}
