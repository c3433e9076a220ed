package com.selnera.potion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.selnera.TestGame;
import com.selnera.capability.HbmLivingProps;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** The mod's registered effects acting on a player each tick: radiation contaminates, RadAway cleans. */
class HbmEffectTest {
    @Test
    void radAwayDrainsRadiationEachTickAndTheRadiationEffectAddsItEverySecond() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("effect");
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "patient");
            level.addFreshEntity(player);
            HbmLivingProps.setRadiation(player, 100);

            // RadAway III: 3 RAD off every tick it lasts, then it is gone.
            Holder<MobEffect> radaway = BuiltInRegistries.MOB_EFFECT.wrapAsHolder(ModEffects.RADAWAY.get());
            player.addEffect(new MobEffectInstance(radaway, 5, 2));
            for (int i = 0; i < 6; i++) player.baseTick();
            assertEquals(85, HbmLivingProps.getRadiation(player), 1e-9);
            assertFalse(player.hasEffect(radaway));

            // Radiation II for three seconds: 2 RAD on each whole second.
            player.addEffect(new MobEffectInstance(BuiltInRegistries.MOB_EFFECT.wrapAsHolder(ModEffects.RADIATION.get()), 60, 1));
            for (int i = 0; i < 60; i++) player.baseTick();
            assertEquals(91, HbmLivingProps.getRadiation(player), 1e-9);
        }
    }
}
