/*
 * Starts a test server and installs a data pack whose hazards map gives hbm:ingot_u238 hot level 3
 * and blinding level 50, and hbm:ingot_pu239 radiation level 4. ServerStartedEvent is posted after
 * the pack is set, so the map is read from it. A player who is placed in the player list and then
 * logged in holds two hot ingots. One server tick must ignite and blind them. Two plutonium ingots
 * added after that tick must then contaminate them on the next tick. DataPack, a ResourceManager
 * that serves a single JSON file, is also used by the other hazard and radiation-map tests.
 */
package com.selnera.hazard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.selnera.TestGame;
import com.selnera.capability.HbmLivingProps;
import com.selnera.hazard.type.IHazardType;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.Test;

/** Hazardous items, named in a data pack's hazards data map, acting on the player carrying them. */
class HazardSystemTest {
    @Test
    void carriedHotBlindingItemIgnitesAndBlindsItsHolderAndOneGivenLaterContaminatesIt() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-hazard");
            server.setResourceManager(new DataPack(Identifier.parse("hbm:data_maps/item/hazards.json"), """
                    {"values": {"hbm:ingot_u238": {"entries": [{"type": "hbm:hot", "level": 3.0}, {"type": "hbm:blinding", "level": 50.0}]},
                                "hbm:ingot_pu239": {"entries": [{"type": "hbm:radiation", "level": 4.0}]}}}
                    """));
            NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));

            Item hot = BuiltInRegistries.ITEM.getValue(Identifier.parse("hbm:ingot_u238"));
            ServerPlayer player = new ServerPlayer(server, server.overworld(), "holder");
            server.getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), player);
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
            // Slot 3 is set directly, after the login event, so the first tick is the hazard
            // system's first look at this stack.
            player.getInventory().setItem(3, new ItemStack(hot, 2));
            assertFalse(player.isOnFire());

            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, server));

            // Hot level 3.0 is read as seconds: 3 × 20 = 60 fire ticks, the same for a stack of 2
            // as the level alone gives.
            assertEquals(60, player.getRemainingFireTicks(), "the hot item did not set its holder on fire for 3 s");
            // Blinding level 50 becomes 50 ticks of blindness, likewise not multiplied by the
            // stack count of 2.
            assertEquals(50, player.getEffect(MobEffects.BLINDNESS).getDuration(), "the blinding item did not blind its holder");

            // Given after the first look at the inventory: the change must reach the hazard system.
            player.getInventory().add(new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse("hbm:ingot_pu239")), 2));
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, server));

            // Only the plutonium carries a radiation entry, so the result is 4.0 × 2 ×
            // IHazardType.hazardRate / 20 for the single tick after it was added; the uranium
            // still in slot 3 adds nothing.
            assertEquals(4.0 * 2 * IHazardType.hazardRate / 20D, HbmLivingProps.getRadiation(player), 1e-9,
                    "the radioactive item given after the first scan did not contaminate its holder");
        }
    }

    /** A data pack holding one file. */
    record DataPack(Identifier file, String json) implements ResourceManager {
        /**
         * Only the one file's namespace is reported.
         */
        @Override public Set<String> getNamespaces() { return Set.of(file.getNamespace()); }
        @Override public Optional<Resource> getResource(Identifier id) {
            // Matches the exact id only; any other id finds nothing.
            return id.equals(file) ? Optional.of(resource()) : Optional.empty();
        }
        /**
         * The stack holds at most one resource, the same one getResource gives.
         */
        @Override public List<Resource> getResourceStack(Identifier id) { return getResource(id).stream().toList(); }
        @Override public Map<Identifier, Resource> listResources(String path, Predicate<Identifier> filter) {
            // The slash is appended before the prefix test: for path "data_maps/item" the file
            // "data_maps/item/hazards.json" is listed, while "data_maps/ite" lists nothing.
            return file.getPath().startsWith(path + "/") && filter.test(file) ? Map.of(file, resource()) : Map.of();
        }
        @Override public Map<Identifier, List<Resource>> listResourceStacks(String path, Predicate<Identifier> filter) {
            // Stack listings are always empty, so a reader that only lists stacks never sees the
            // file.
            return Map.of();
        }
        @Override public Stream<PackResources> listPacks() { return Stream.empty(); }

        private Resource resource() {
            // The pack source is null, and each open makes a new stream over the JSON's UTF-8
            // bytes, so the file can be read any number of times.
            return new Resource(null, () -> new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
        }
    }
}
