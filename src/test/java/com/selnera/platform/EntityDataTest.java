/*
 * Checks on Fabric that a player's radiation value travels with the player. After the Fabric
 * client hooks run, a server is built from the built-in registries, and a player joins whose chat
 * messages are captured in a list. The server ticks and the end-of-tick event fires with that
 * player present. Then radiation is set through HbmLivingProps, read back from the geiger
 * counter's message, and round-tripped through save and load into a fresh player object.
 */
package com.selnera.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.capability.HbmLivingProps;
import com.selnera.items.ModGearItems;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.impl.game.minecraft.Hooks;
import net.fabricmc.loader.impl.launch.knot.Knot;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

import org.junit.jupiter.api.Test;

/** On Fabric, a player's hazard data is entity data: read as the server ticks with it, by the geiger counter, and kept when saved. */
class EntityDataTest {
    @Test
    void playersHazardDataIsKeptOnFabric() throws Throwable {
        Knot.launch(EnvType.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            Hooks.startClient(new File("."), null);
            MinecraftServer server = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(
                    BuiltInRegistries.REGISTRY.stream().toList()).freeze(), Files.createTempDirectory("hbm-entity-data"));
            ServerLevel level = server.overworld();
            List<String> messages = new ArrayList<>();
            // Overriding displayClientMessage captures what the geiger counter reports, so the
            // reading can be checked as text without a client screen.
            ServerPlayer player = new ServerPlayer(server, level, "reader") {
                @Override
                public void displayClientMessage(Component message, boolean overlay) {
                    messages.add(message.getString());
                }
            };
            server.getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), player);

            // the armour mods' tick reads every player's data
            server.tickServer(() -> true);
            // END_SERVER_TICK's listeners are invoked directly after the tick; the only
            // requirement here is that neither call throws with the joined player present.
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);

            HbmLivingProps.setRadiation(player, 12.5);
            new ItemStack(ModGearItems.geiger_counter.get()).use(level, player, InteractionHand.MAIN_HAND);
            // The 12.5 set just above has to appear unchanged as 12.5 RAD in the captured text.
            assertTrue(messages.contains("Player contamination: 12.5 RAD"), messages.toString());

            TagValueOutput saved = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, server.registryAccess());
            player.saveWithoutId(saved);
            // A separate player object is loaded, so the 12.5 read afterwards comes through the
            // saved tag and not from the first player.
            ServerPlayer loaded = new ServerPlayer(server, level, "reader");
            loaded.load(TagValueInput.create(ProblemReporter.DISCARDING, server.registryAccess(), saved.buildResult()));
            assertEquals(12.5, HbmLivingProps.getRadiation(loaded));
        }
    }
}
