/*
 * Checks that the radium advancement's criterion, read from the mod's declared data, fires for the
 * player who drinks radium coffee and for nobody else. Probe.main runs inside the loader's launch.
 * It loads the mod, finds the trigger named by the criterion and parses the criterion's conditions
 * with that trigger's codec. It then registers listeners for two players and has only one of them
 * drink.
 */
package com.selnera.advancement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import com.selnera.items.ModConsumableTailItems;

import dev.golem.core.dejson.Data;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** An advancement the mod declares, its criterion met when the player does what it names. */
class HbmCriteriaTest {
    @Test
    void drinkingRadiumCoffeeMeetsTheDeclaredRadiumAdvancement() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            ModLoader.load();
            // A missing file gives null here and fails the assertNotNull below.
            JsonElement advancement = Data.files().get("data/hbm/advancement/radium.json");
            assertNotNull(advancement, "the radium advancement was not declared");
            JsonObject criterion = advancement.getAsJsonObject().getAsJsonObject("criteria").getAsJsonObject("consumed");
            // The trigger is looked up by the id the criterion names rather than by a constant, so
            // a wrong id in the JSON is caught here.
            HbmTrigger trigger = (HbmTrigger) BuiltInRegistries.TRIGGER_TYPES.getValue(Identifier.parse(criterion.get("trigger").getAsString()));
            assertNotNull(trigger, "the criterion's trigger is not registered");
            // getOrThrow stops the probe if the conditions do not decode.
            HbmTrigger.Conditions conditions = trigger.codec().parse(JsonOps.INSTANCE, criterion.get("conditions")).getOrThrow();

            MinecraftServer server = new MinecraftServer(
                    new RegistryAccess.ImmutableRegistryAccess(BuiltInRegistries.REGISTRY.stream().toList()).freeze(),
                    Files.createTempDirectory("hbm-advancement"));
            ServerPlayer drinker = new ServerPlayer(server, server.overworld(), "drinker");
            server.getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), drinker);
            // The host's advancement system listens for the criterion on behalf of the player.
            List<String> met = new ArrayList<>();
            listen(trigger, drinker, conditions, met);
            // The bystander gets a listener with the same conditions but never drinks, so an entry
            // for it would show the trigger ignoring which player acted.
            listen(trigger, new ServerPlayer(server, server.overworld(), "bystander"), conditions, met);

            drink(drinker, new ItemStack(ModConsumableTailItems.coffee_radium.get()));
            // Exactly one entry means the trigger fired once, and only for the drinker.
            assertEquals(List.of("drinker"), met);
        }

        private static void listen(HbmTrigger trigger, ServerPlayer player, HbmTrigger.Conditions conditions, List<String> met) {
            trigger.addListener(new HbmTrigger.Listener() {
                @Override public ServerPlayer player() { return player; }
                @Override public HbmTrigger.Conditions conditions() { return conditions; }
                @Override public void run() { met.add(player.getScoreboardName()); }
            });
        }

        private static void drink(ServerPlayer player, ItemStack stack) {
            player.setItemInHand(InteractionHand.MAIN_HAND, stack);
            stack.use(player.level(), player, InteractionHand.MAIN_HAND);
            // Forty player ticks give the started use time to finish.
            for (int i = 0; i < 40; i++) player.tick();
        }
    }
}
