/*
 * Checks the damage handling of a worn hat on a joined player. Probe loads the mod, registers only
 * the generic damage type before building the server, places a player with a serverbound
 * connection, and puts nossy_hat on the head slot. A generic hit of 2 must be refused with health
 * unchanged. A hit of 10 must land and take exactly 8 health.
 */
package com.selnera.handler.armor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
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
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** The worn hat, an attack and damage handler, cancels hits of 2 or less and takes 2 off bigger ones. */
class ArmorDamageHandlerTest {
    @Test
    void wornHatCancelsSmallHitsAndSubtractsTwo() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            List<Registry<?>> registries = TestGame.registries();
            MappedRegistry<DamageType> damageTypes = new MappedRegistry<>(Registries.DAMAGE_TYPE);
            damageTypes.register(DamageTypes.GENERIC, new DamageType("generic"));
            // Generic is the only damage type the hits below use, so it is the only one
            // registered.
            registries.add(damageTypes);
            MinecraftServer server = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(registries).freeze(),
                    Files.createTempDirectory("armor-damage"));
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "wearer");
            // The player is placed through the player list so it has a connection, like a joined
            // player.
            server.getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), player);
            player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModArmorSetItems.nossy_hat.get()));
            // Health is read after the hat is on and before any hit, and both checks compare
            // against it.
            float health = player.getHealth();

            // A hit of 2 is cancelled before armour: it does not land at all.
            assertFalse(player.hurtServer(level, level.damageSources().generic(), 2F), "the hat let a hit of 2 land");
            assertEquals(health, player.getHealth(), 1e-6);

            // A hit of 10 loses 2 to the hat (the stand-in host gives worn pieces no armour points).
            assertTrue(player.hurtServer(level, level.damageSources().generic(), 10F));
            // The expected loss is 10 minus the hat's 2, which is 8. For example, a player at 20
            // health ends at 12.
            assertEquals(health - 8F, player.getHealth(), 1e-4, "the hat did not take 2 off the hit");
        }
    }
}
