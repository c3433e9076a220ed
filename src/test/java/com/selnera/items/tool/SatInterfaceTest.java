/*
 * Checks that the satellite interface opens its menu when used, and that both control routes aim
 * the satellite stored under the chip's frequency. A miner satellite is put into the level's
 * satellite data under frequency 42, and the same number is written to the held stack, which ties
 * the two together. Coordinates are then sent once as an item control payload and once through the
 * server action that names the open menu's id.
 */
package com.selnera.items.tool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.selnera.inventory.container.HeldItemMenu;
import com.selnera.inventory.container.ModMenus;
import com.selnera.items.ISatChip;
import com.selnera.items.ModSatelliteItems;
import com.selnera.packet.ItemControlPayload;
import com.selnera.packet.action.ServerActions;
import com.selnera.saveddata.SatelliteSavedData;
import com.selnera.saveddata.satellites.Satellite;
import com.selnera.saveddata.satellites.SatelliteType;

import java.nio.file.Files;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** The satellite interface a player uses opens its menu, and the coordinates its screen sends aim the satellite on its frequency. */
class SatInterfaceTest {
    @Test
    void sentCoordinatesAimTheSatellite() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            // The server is built inline and only its overworld is kept. The server is reached
            // again later through level.getServer().
            ServerLevel level = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(
                    BuiltInRegistries.REGISTRY.stream().toList()).freeze(), Files.createTempDirectory("hbm-satcoord")).overworld();
            Satellite satellite = SatelliteType.MINER.create();
            // 42 is the frequency the stack is given below. Without that match the interface would
            // not find this satellite.
            SatelliteSavedData.get(level).put(42, satellite);
            ServerPlayer player = new ServerPlayer(level.getServer(), level, "controller");
            ItemStack stack = new ItemStack(ModSatelliteItems.sat_coord.get());
            ISatChip.setFreqS(stack, 42);
            player.setItemInHand(InteractionHand.MAIN_HAND, stack);

            // The item's use is called directly, not through the host's use path.
            stack.getItem().use(level, player, InteractionHand.MAIN_HAND);
            HeldItemMenu menu = assertInstanceOf(HeldItemMenu.class, player.containerMenu, "using the interface opened no menu");
            // The opened menu must be of the satellite interface type.
            assertSame(ModMenus.SATELLITE_INTERFACE.get(), menu.getType());

            // The screen's send button: the coordinates go to the held interface as a control message.
            CompoundTag sent = new CompoundTag();
            // The payload carries the target under the keys x and z.
            sent.putInt("x", 120);
            sent.putInt("z", -75);
            // The payload is handled with this player as its sender, so it acts on the stack in
            // the player's hand.
            ItemControlPayload.handle(new ItemControlPayload(sent), player);
            // The satellite's target must now be x 120 and z -75.
            assertEquals(120, satellite.targetX());
            assertEquals(-75, satellite.targetZ());

            // The coordinates packet names the open interface menu.
            ServerActions.satelliteCoordinates(player, menu.containerId, 8, 9, false, 0);
            // The second route overwrites the target the payload set earlier.
            assertEquals(8, satellite.targetX());
            assertEquals(9, satellite.targetZ());
        }
    }
}
