/*
 * Verifies, in a NeoForge client launch, that a player's melee attack runs the held item's hit
 * behaviour. With the boltgun, the target loses ItemBoltgun.DAMAGE. With the shimmer axe, it is
 * left at half of what the strike leaves. Probe registers generic, player, magic and boltgun
 * damage types before freezing the registries. It then places attacker and target and calls attack
 * twice, resetting the target's health and immunity between the two.
 */
package com.selnera.handler.armor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selnera.TestGame;
import com.selnera.items.ModMeleeKitItems;
import com.selnera.items.ModToolItems;
import com.selnera.items.tool.ItemBoltgun;
import com.selnera.lib.ModDamageSources;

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
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A player's punch: the boltgun in hand shoots a bolt into the target, the shimmer axe's hit halves its health. */
class PlayerAttackTest {
    @Test
    void heldBoltgunAndShimmerAxeActOnTheHit() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            List<Registry<?>> registries = TestGame.registries();
            MappedRegistry<DamageType> damageTypes = new MappedRegistry<>(Registries.DAMAGE_TYPE);
            damageTypes.register(DamageTypes.GENERIC, new DamageType("generic"));
            damageTypes.register(DamageTypes.PLAYER_ATTACK, new DamageType("player"));
            damageTypes.register(DamageTypes.MAGIC, new DamageType("magic"));
            // All four types must be registered here, before the registry access is frozen and
            // passed to the server.
            damageTypes.register(ModDamageSources.BOLTGUN, new DamageType("boltgun"));
            registries.add(damageTypes);
            MinecraftServer server = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(registries).freeze(),
                    Files.createTempDirectory("player-attack"));
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "attacker");
            ServerPlayer target = new ServerPlayer(server, level, "target");
            server.getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), player);
            server.getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), target);
            // Health before any hit is the baseline for the boltgun check.
            float health = target.getHealth();

            // The boltgun's attack hook fires a bolt; the punch of 1 that follows is within its hurt time.
            player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModToolItems.boltgun.get()));
            player.attack(target);
            // Only the bolt is subtracted here; if the punch had also landed, health would be 1
            // lower.
            assertEquals(health - ItemBoltgun.DAMAGE, target.getHealth(), 1e-4, "the boltgun shot no bolt into the target");

            // The shimmer axe strikes with the punch and its own damage; its hit takes half of what that left.
            target.getAttribute(Attributes.MAX_HEALTH).setBaseValue(100);
            target.setHealth(100);
            // Zeroing invulnerableTime keeps the axe hit from falling inside the immunity left by
            // the boltgun hit.
            target.invulnerableTime = 0;
            player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModMeleeKitItems.shimmer_axe.get()));
            player.attack(target);
            // The strike is the punch of 1, plus the material's bonus, plus 4. For example, with a
            // bonus of 6 the strike is 11, health drops to 89, and halving leaves 44.5.
            float strike = 1F + ModMeleeKitItems.enumToolMaterialSledge.attackDamageBonus() + 4F;
            assertEquals((100 - strike) / 2F, target.getHealth(), 1e-4, "the shimmer axe's hit did not halve the target's health");
        }
    }
}
