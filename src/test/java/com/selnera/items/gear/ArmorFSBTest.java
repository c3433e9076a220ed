package com.selnera.items.gear;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.selnera.TestGame;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.ModArmorSetItems;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A full, fuelled steam suit worn by a player: its set effect, its fuel use, and a dry piece breaking the set. */
class ArmorFSBTest {
    @Test
    void fuelledFullSetGrantsHasteAndBurnsSteamUntilAPieceRunsDry() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        private static final EquipmentSlot[] SLOTS = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("armor");
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "wearer");
            player.setPos(0.5, 64, 0.5);
            level.addFreshEntity(player);

            ArmorFSBFueled[] suit = {(ArmorFSBFueled) ModArmorSetItems.steamsuit_helmet.get(), (ArmorFSBFueled) ModArmorSetItems.steamsuit_plate.get(),
                    (ArmorFSBFueled) ModArmorSetItems.steamsuit_legs.get(), (ArmorFSBFueled) ModArmorSetItems.steamsuit_boots.get()};
            ItemStack[] worn = new ItemStack[4];
            for (int i = 0; i < 4; i++) {
                worn[i] = new ItemStack(suit[i]);
                // The suit takes steam only, 500 mB a fill.
                assertEquals(700, suit[i].tryFill(Fluids.WATER, 700, worn[i]));
                assertEquals(200, suit[i].tryFill(Fluids.STEAM, 700, worn[i]));
                player.setItemSlot(SLOTS[i], worn[i]);
            }
            // The helmet's set effect (haste V), copied to the other pieces, comes from the worn chest piece.
            tickArmor(level, player, worn);
            assertEquals(4, player.getEffect(MobEffects.HASTE).getAmplifier());
            for (int i = 0; i < 4; i++) assertEquals(499, suit[i].getFill(worn[i]), "each worn piece burns 1 mB a tick");

            // A dry boot no longer counts: no effect, and the other pieces stop burning steam.
            suit[3].setFill(worn[3], 0);
            player.removeAllEffects();
            tickArmor(level, player, worn);
            assertNull(player.getEffect(MobEffects.HASTE));
            assertEquals(499, suit[1].getFill(worn[1]));
        }

        /** What the host does each tick for a player's worn armour. */
        private static void tickArmor(ServerLevel level, ServerPlayer player, ItemStack[] worn) {
            for (int i = 0; i < 4; i++) worn[i].inventoryTick(level, player, SLOTS[i]);
        }
    }
}
