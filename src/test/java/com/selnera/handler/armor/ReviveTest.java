/*
 * Verifies, in a NeoForge client launch, that a steamsuit chestplate carrying the wild_p insert in
 * socket 7 keeps its wearer alive through a 1000-point hit. Probe builds a server with only the
 * generic damage type, places the player, fits the insert at the armour table, equips the plate
 * and deals the hit. It then reads the outcome: full health, resistance at amplifier 99, and the
 * insert pried back out of socket 7 with one use spent.
 */
package com.selnera.handler.armor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.handler.ArmorModHandler;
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
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A revive insert in the worn chestplate saves its wearer from a lethal hit and takes a use. */
class ReviveTest {
    @Test
    void reviveInsertSavesTheWearer() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            List<Registry<?>> registries = TestGame.registries();
            MappedRegistry<DamageType> damageTypes = new MappedRegistry<>(Registries.DAMAGE_TYPE);
            // A single generic type is enough for the one hit dealt below; it must be in the
            // registry before the access is frozen.
            damageTypes.register(DamageTypes.GENERIC, new DamageType("generic"));
            registries.add(damageTypes);
            MinecraftServer server = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(registries).freeze(),
                    Files.createTempDirectory("revive"));
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "wearer");
            server.getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), player);

            // The revive insert (3 uses) goes into the chestplate's socket 7 at the armour table.
            ContainerArmorTable table = new ContainerArmorTable(1, player.getInventory());
            table.getSlot(9).set(new ItemStack(ModArmorSetItems.steamsuit_plate.get()));
            table.getSlot(7).set(new ItemStack(ModArmorModItems.wild_p.get()));
            Slot armorSlot = table.getSlot(9);
            // remove(1) plus onTake hands the fitted plate out as a player would take it from the
            // table; that stack is then worn.
            ItemStack plate = armorSlot.remove(1);
            armorSlot.onTake(player, plate);
            player.setItemSlot(EquipmentSlot.CHEST, plate);

            // 1000 far exceeds a player's default maximum of 20, so without the insert this hit
            // would be lethal; the boolean result is not checked here.
            player.hurtServer(level, level.damageSources().generic(), 1000F);
            // isDeadOrDying looks at health itself, so requiring both rules out a player still
            // present but at zero health.
            assertTrue(player.isAlive() && !player.isDeadOrDying(), "the revive insert did not save the wearer");
            assertEquals(player.getMaxHealth(), player.getHealth(), 1e-6);
            MobEffectInstance resistance = player.getEffect(MobEffects.RESISTANCE);
            assertNotNull(resistance, "no resistance after the revive");
            // Amplifier 99 corresponds to Resistance level 100.
            assertEquals(99, resistance.getAmplifier());
            // pryMod reads the insert back out of socket 7 of the plate now worn, so what is
            // checked is the copy that went through the hit.
            ItemStack insert = ArmorModHandler.pryMod(player.getItemBySlot(EquipmentSlot.CHEST), 7);
            assertEquals(ModArmorModItems.wild_p.get(), insert.getItem());
            // Starting undamaged, a damage value of 1 means exactly one use was counted.
            assertEquals(1, insert.getDamageValue(), "the revive did not use up one of its uses");
        }
    }
}
