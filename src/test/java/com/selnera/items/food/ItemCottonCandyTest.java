/*
 * Starts a test server, adds a player to the overworld and calls the item's finish-eating hook
 * directly, then reads the effects it left on the player. Durations are in ticks, so 300 is 15
 * seconds at 20 ticks a second. Amplifiers count from 0, so 2 is level III and 4 is level V.
 */
package com.selnera.items.food;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selnera.TestGame;
import com.selnera.items.ModFinalConsumableItems;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A registered food eaten by a player gives its effects. */
class ItemCottonCandyTest {
    @Test
    void eatenCottonCandyPoisonsWithersAndToughensItsEater() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("food");
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "eater");
            // The player is added to the level before eating, so the item acts on a player that is
            // in the world.
            level.addFreshEntity(player);

            // What the host calls once the player has eaten the item to the end.
            new ItemStack(ModFinalConsumableItems.cotton_candy.get()).finishUsingItem(level, player);

            // A missing effect would make `getEffect` return null and fail here with an exception
            // rather than an assertion.
            assertEquals(300, player.getEffect(MobEffects.POISON).getDuration());
            assertEquals(100, player.getEffect(MobEffects.WITHER).getDuration());
            assertEquals(2, player.getEffect(MobEffects.WEAKNESS).getAmplifier());
            assertEquals(2, player.getEffect(MobEffects.SPEED).getAmplifier());
            assertEquals(4, player.getEffect(MobEffects.RESISTANCE).getAmplifier());
        }
    }
}
