package com.selnera.handler.armor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.inventory.container.ContainerArmorTable;
import com.selnera.items.ModArmorModItems;
import com.selnera.items.ModArmorSetItems;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.Test;

/** An armour mod put into a piece at the armour table, then worn: its effect reaches the wearer. */
class ArmorModTableTest {
    @Test
    void heartInstalledAtTheTableRaisesTheWearersMaxHealthUntilTakenOff() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("armor-mod");
            ServerPlayer player = new ServerPlayer(server, server.overworld(), "wearer");
            server.getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), player);
            float base = player.getMaxHealth();

            // At the table: the heart (+5 health) takes the special socket 7, not the helmet-only one.
            ContainerArmorTable table = new ContainerArmorTable(1, player.getInventory());
            table.getSlot(9).set(new ItemStack(ModArmorSetItems.steamsuit_helmet.get()));
            ItemStack heart = new ItemStack(ModArmorModItems.heart_piece.get());
            assertFalse(table.getSlot(0).mayPlace(heart));
            assertTrue(table.getSlot(7).mayPlace(heart));
            table.getSlot(7).set(heart);
            // Shift-clicking the piece out of the table puts it on the player's head.
            table.quickMoveStack(player, 9);
            ItemStack helmet = player.getItemBySlot(EquipmentSlot.HEAD);
            assertSame(ModArmorSetItems.steamsuit_helmet.get(), helmet.getItem());

            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, server));
            assertEquals(base + 5F, player.getMaxHealth(), 1e-6, "the worn heart did not raise max health");

            // Taken off, the bonus goes and health is capped to the old maximum.
            player.setHealth(base + 5F);
            player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, server));
            assertEquals(base, player.getMaxHealth(), 1e-6);
            assertEquals(base, player.getHealth(), 1e-6);
        }
    }
}
