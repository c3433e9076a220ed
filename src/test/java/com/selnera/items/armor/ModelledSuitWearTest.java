/*
 * Puts hbm armour pieces on a spawned player by id and checks what the suit code reads from them.
 * With only the DNS chest piece on, the player's jetpack kind is DNS, and the flight mode turns
 * from hover to descend once the player sneaks. A full trenchmaster set on all four slots then
 * counts as one. The checks read the player's current slots each time, so the order of the `wear`
 * calls decides what each assertion sees.
 */
package com.selnera.items.armor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** The modelled suits, worn by their ids: the DNS chest piece is the suit's jetpack, a full trenchmaster set its wearer's. */
class ModelledSuitWearTest {
    @Test
    void dnsPlateHoversItsWearerAndTrenchmasterSetCounts() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("suits");
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "pilot");
            // Placed at block centre high above the ground, so the player is airborne for the
            // flight checks.
            player.setPos(0.5, 80, 0.5);
            level.addFreshEntity(player);

            // Airborne and still in the DNS plate: the jetpack hovers; sneaking, it descends.
            wear(player, EquipmentSlot.CHEST, "dns_plate");
            assertEquals(ArmorSuitEffects.Jetpack.DNS, ArmorSuitEffects.jetpackKind(player));
            // The flight mode is computed from the player and the kind just read; the third
            // argument is passed as null.
            assertEquals(ArmorFlight.Mode.HOVER, ArmorFlight.mode(player, ArmorSuitEffects.jetpackKind(player), null));
            // The only change from the previous check is sneaking, which must flip hover to
            // descend.
            player.setShiftKeyDown(true);
            assertEquals(ArmorFlight.Mode.DESCEND, ArmorFlight.mode(player, ArmorSuitEffects.jetpackKind(player), null));

            wear(player, EquipmentSlot.HEAD, "trenchmaster_helmet");
            // This replaces the DNS plate in the chest slot, so the jetpack setup above no longer
            // applies.
            wear(player, EquipmentSlot.CHEST, "trenchmaster_plate");
            wear(player, EquipmentSlot.LEGS, "trenchmaster_legs");
            wear(player, EquipmentSlot.FEET, "trenchmaster_boots");
            assertTrue(ArmorTrenchmaster.isTrenchMaster(player), "the full trenchmaster set does not count");
        }

        private static void wear(ServerPlayer player, EquipmentSlot slot, String id) {
            // Every id is looked up in the `hbm` namespace of the item registry.
            player.setItemSlot(slot, new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("hbm", id))));
        }
    }
}
