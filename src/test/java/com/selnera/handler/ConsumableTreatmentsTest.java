/*
 * Feeds a one-file data map of consumable treatments to a started server and checks two medicine
 * items against it. Probe starts the game, installs DataPack as the resource manager, and posts
 * ServerStartedEvent so the map can be read. It then gives a player 100 radiation. A right click
 * with RadAway must bring radiation to 50, use up one of two bags, and add potion sickness that
 * refuses the second use. A RadX pill used for one tick must leave a 200-tick resistance effect
 * and an empty hand.
 */
package com.selnera.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.capability.HbmLivingProps;
import com.selnera.config.VersatileConfig;
import com.selnera.items.ModMedicineItems;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.junit.jupiter.api.Test;

/** Medicine named in a data pack's consumable treatment map, used and eaten by a player through the host. */
class ConsumableTreatmentsTest {
    @Test
    void usedRadAwayCleansAndIsRefusedWhilePotionSickAndAnEatenPillGivesItsEffect() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-treatment");
            // RadAway fires on use and is blocked while potion sick. Its actions take 50 off
            // radiation, add 5 seconds of potion sickness and consume the item. RadX lists no
            // triggers and only an effect action.
            server.setResourceManager(new DataPack(Identifier.parse("hbm:data_maps/item/consumable_treatment.json"), """
                    {"values": {
                      "hbm:radaway": {"triggers": ["use"], "block_when_potion_sick": true, "actions": [
                          {"type": "counter", "counter": "radiation", "amount": -50},
                          {"type": "potion_sickness", "seconds": 5},
                          {"type": "consume_item"}]},
                      "hbm:radx": {"actions": [{"type": "effect", "effect": "minecraft:resistance", "duration": 200}]}}}
                    """));
            // Posted after the resource manager is set, so whatever reads the map on this event
            // finds the DataPack file.
            NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "patient");
            level.addFreshEntity(player);
            // Starting at 100, RadAway's −50 should leave exactly 50.
            HbmLivingProps.setRadiation(player, 100);

            // A right click with RadAway, as the host runs it.
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModMedicineItems.radaway.get(), 2));
            InteractionResult first = player.getItemInHand(InteractionHand.MAIN_HAND).use(level, player, InteractionHand.MAIN_HAND);
            assertTrue(first.consumesAction(), "RadAway was not used: " + first);
            assertEquals(50, HbmLivingProps.getRadiation(player), 1e-9, "RadAway did not take off its radiation");
            // The hand held two bags, and the consume_item action leaves one.
            assertEquals(1, player.getItemInHand(InteractionHand.MAIN_HAND).getCount(), "RadAway was not used up");
            assertTrue(VersatileConfig.hasPotionSickness(player), "RadAway gave no potion sickness");

            // Potion sick now: the second bag is refused and left in hand.
            assertEquals(InteractionResult.FAIL, player.getItemInHand(InteractionHand.MAIN_HAND).use(level, player, InteractionHand.MAIN_HAND));
            assertEquals(50, HbmLivingProps.getRadiation(player), 1e-9);
            assertEquals(1, player.getItemInHand(InteractionHand.MAIN_HAND).getCount());

            // A pill swallowed to the end of its use.
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModMedicineItems.radx.get()));
            player.startUsingItem(InteractionHand.MAIN_HAND);
            // The asserts below expect this single tick to finish the pill's use.
            player.tick();
            assertNotNull(player.getEffect(MobEffects.RESISTANCE), "the eaten pill gave no effect");
            // 200 is the duration from the map, read right after the tick that applied it.
            assertEquals(200, player.getEffect(MobEffects.RESISTANCE).getDuration());
            assertTrue(player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty(), "the swallowed pill was not used up");
        }
    }

    /** A data pack holding one file. */
    private record DataPack(Identifier file, String json) implements ResourceManager {
        /**
         * Reports only the one file's namespace.
         */
        @Override public Set<String> getNamespaces() { return Set.of(file.getNamespace()); }
        @Override public Optional<Resource> getResource(Identifier id) {
            // Any other id is absent, so lookups for other files find nothing.
            return id.equals(file) ? Optional.of(resource()) : Optional.empty();
        }
        /**
         * Returns at most one resource per id, since only one file exists.
         */
        @Override public List<Resource> getResourceStack(Identifier id) { return getResource(id).stream().toList(); }
        @Override public Map<Identifier, Resource> listResources(String path, Predicate<Identifier> filter) {
            // The file is listed only if it lies below the requested folder and passes the filter.
            // For example, "data_maps" matches "data_maps/item/consumable_treatment.json" through
            // the added "/".
            return file.getPath().startsWith(path + "/") && filter.test(file) ? Map.of(file, resource()) : Map.of();
        }
        @Override public Map<Identifier, List<Resource>> listResourceStacks(String path, Predicate<Identifier> filter) {
            // Always returns empty, so callers that list resource stacks see no files.
            return Map.of();
        }
        @Override public Stream<PackResources> listPacks() { return Stream.empty(); }

        private Resource resource() {
            // Opens a new stream over the JSON on each call, so the resource can be read more than
            // once. No pack source is given.
            return new Resource(null, () -> new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
        }
    }
}
