/*
 * Checks two things the mod's shipped data must supply on a server started without a data pack of
 * its own: the centrifuge's output for uranium ore, and the radiation a carried ingot gives and a
 * hazmat suit reduces. The JUnit method only launches the loader in client mode with Probe as the
 * entry point, so Probe.main and its assertions run inside that launch's class loader.
 */
package com.selnera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.capability.HbmLivingProps;
import com.selnera.items.ModSelfchargerItems;
import com.selnera.tileentity.machine.TileEntityMachineCentrifuge;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.Test;

/** The recipe rows and data maps the mod ships, read by a server that has no data pack of its own. */
class ShippedDataTest {
    @Test
    void centrifugeSpinsUraniumOreAndACarriedIngotContaminatesLessThroughHazmat() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-shipped");
            // The started event is posted by hand, so handlers waiting for a started server run
            // before the checks.
            NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
            ServerLevel level = server.overworld();

            BlockPos pos = new BlockPos(0, 64, 0);
            level.setBlockAndUpdate(pos, ModMachineBlocks.machine_centrifuge.get().defaultBlockState());
            TileEntityMachineCentrifuge centrifuge = (TileEntityMachineCentrifuge) level.getBlockEntity(pos);
            centrifuge.inventory.setStackInSlot(0, new ItemStack(item("hbm:ore_uranium")));
            centrifuge.inventory.setStackInSlot(1, new ItemStack(ModSelfchargerItems.battery_sc_lead.get()));
            // The <= runs PROCESS_TIME + 1 block-entity ticks, one more than the processing time.
            for (int i = 0; i <= TileEntityMachineCentrifuge.PROCESS_TIME; i++) level.tickBlockEntities();
            Map<String, Integer> out = new HashMap<>();
            for (int slot = 2; slot < 6; slot++) {
                ItemStack stack = centrifuge.inventory.getStackInSlot(slot);
                // Counts of the same item in several output slots are summed and empty slots are
                // skipped, so the map does not depend on which slot an output lands in.
                if (!stack.isEmpty()) out.merge(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(), stack.getCount(), Integer::sum);
            }
            // Map equality means any missing, extra or miscounted output fails the check.
            assertEquals(Map.of("hbm:powder_uranium", 2, "hbm:nugget_ra226", 1, "minecraft:gravel", 1), out);

            ServerPlayer player = new ServerPlayer(server, level, "holder");
            server.getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), player);
            // The login event is posted by hand, as the started event was above.
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
            player.getInventory().setItem(3, new ItemStack(item("hbm:ingot_u233")));
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, server));
            // bare is taken as the dose from one tick of carrying the ingot, which the hazmat
            // check below relies on.
            double bare = HbmLivingProps.getRadiation(player);
            assertTrue(bare > 0, "the carried ingot gave no radiation");

            player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(item("hbm:hazmat_helmet")));
            player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(item("hbm:hazmat_plate")));
            player.setItemSlot(EquipmentSlot.LEGS, new ItemStack(item("hbm:hazmat_legs")));
            player.setItemSlot(EquipmentSlot.FEET, new ItemStack(item("hbm:hazmat_boots")));
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, server));
            // The second tick's gain must be the first's times 10^-0.6, about 0.251; with bare =
            // 4.0, the suit should let through about 1.005, within 1e-9.
            assertEquals(bare * Math.pow(10, -0.6), HbmLivingProps.getRadiation(player) - bare, 1e-9,
                    "the hazmat suit did not take off its 0.6 decades");
        }

        private static net.minecraft.world.item.Item item(String id) {
            return BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
        }
    }
}
