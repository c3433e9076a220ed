/*
 * Verifies, inside a NeoForge client launch, that a chestplate fitted with a shield insert at the
 * armour table builds up a shield while worn and soaks a hit before health. The JUnit method only
 * hands Probe's main to FMLLoader.launch. Probe loads the mods and builds a server from the test
 * registries plus a one-entry damage-type registry. It then places a player, equips the fitted
 * plate, ticks 200 times and hurts the player. The shield is read from the props object returned
 * by HbmLivingProps.getData, which both the ticks and the hit update.
 */
package com.selnera.handler.armor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.capability.HbmLivingProps;
import com.selnera.entity.EntityHbmProps;
import com.selnera.inventory.container.ContainerArmorTable;
import com.selnera.items.ModArmorModItems;
import com.selnera.items.ModArmorSetItems;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.Test;

/** A shield insert put into a chestplate at the armour table charges while worn and takes hits before health. */
class ArmorShieldTest {
    @Test
    void chargedShieldAbsorbsAHitBeforeHealth() throws Throwable {
        // Probe is passed by class name rather than called directly, so its main runs under the
        // class loader that the launch sets up.
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            List<Registry<?>> registries = TestGame.registries();
            // Only the generic damage type is registered, which is all that
            // damageSources().generic() needs for the hit below; it must be added before the
            // registry access is frozen and handed to the server.
            MappedRegistry<DamageType> damageTypes = new MappedRegistry<>(Registries.DAMAGE_TYPE);
            damageTypes.register(DamageTypes.GENERIC, new DamageType("generic"));
            registries.add(damageTypes);
            MinecraftServer server = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(registries).freeze(),
                    Files.createTempDirectory("armor-shield"));
            ServerPlayer player = new ServerPlayer(server, server.overworld(), "wearer");
            server.getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), player);
            player.setNoGravity(true);    // the empty world has no floor to stand on

            // The shield insert (+25) goes into the chestplate's socket 6 and the plate onto the chest.
            ContainerArmorTable table = new ContainerArmorTable(1, player.getInventory());
            // Slot 9 holds the chestplate being worked on, and slot 6 is the socket the insert is
            // placed in.
            table.getSlot(9).set(new ItemStack(ModArmorSetItems.steamsuit_plate.get()));
            table.getSlot(6).set(new ItemStack(ModArmorModItems.australium_iii.get()));
            Slot armorSlot = table.getSlot(9);
            // remove(1) takes the single plate out of the armour slot, and onTake is given it as
            // if a player lifted the finished plate from the table; that taken stack is the one
            // worn.
            ItemStack plate = armorSlot.remove(1);
            armorSlot.onTake(player, plate);
            player.setItemSlot(EquipmentSlot.CHEST, plate);

            // Worn long enough, the shield charges up to the insert's 25.
            EntityHbmProps props = HbmLivingProps.getData(player);
            // Each of the 200 rounds is one player tick followed by one posted server tick event,
            // giving the charge time to reach its cap; the check then allows 1e-4 of float error.
            for (int i = 0; i < 200; i++) {
                player.tick();
                NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, server));
            }
            assertEquals(25F, props.shield, 1e-4, "the worn shield did not charge");

            // A hit of 10 is taken by the shield; health stays whole.
            float health = player.getHealth();
            // hurtServer must report the hit as applied, so unchanged health below cannot come
            // from the hit simply being ignored.
            assertTrue(player.hurtServer(server.overworld(), server.overworld().damageSources().generic(), 10F));
            assertEquals(health, player.getHealth(), 1e-6, "the hit went past the charged shield");
            // A full 25 minus a hit of 10 leaves 15, so any value from 15 up to just under 25
            // shows the shield drained by part or all of the hit.
            assertTrue(props.shield < 25F && props.shield >= 15F, "the shield did not take the hit: " + props.shield);
        }
    }
}
