/*
 * Verifies, in a NeoForge client launch, that a gas mask with a nearly spent filter keeps chlorine
 * poisoning off for exactly the filter's remaining uses. Probe starts a server and swaps in a
 * resource manager that serves one data-map file tagging the filter with protection classes. It
 * posts ServerStartedEvent and puts chlorine gas in the player's block. It then screws the filter
 * into the mask from the off hand, wears the mask and ticks the player three times. DataPack is
 * the minimal ResourceManager behind that file: it answers lookups for exactly one identifier.
 */
package com.selnera.handler.armor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.ModTerrainBlocks;
import com.selnera.items.ModGearItems;
import com.selnera.items.gear.ItemGasMask;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.junit.jupiter.api.Test;

/** A worn gas mask with a filter screwed in, breathing chlorine. */
class GasMaskFilterTest {
    @Test
    void filteredMaskKeepsChlorineOutAndWearsItsFilterUntilItIsGone() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("gas-mask");
            // The data map is set on the server before ServerStartedEvent is posted, so it is in
            // place when that event runs.
            server.setResourceManager(new DataPack(Identifier.parse("hbm:data_maps/item/protection_classes.json"),
                    "{\"values\": {\"hbm:gas_mask_filter\": [\"gas_lung\", \"particle_coarse\"]}}"));
            NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
            ServerLevel level = server.overworld();
            level.setBlockAndUpdate(new BlockPos(0, 64, 0), ModTerrainBlocks.chlorine_gas.get().defaultBlockState());
            ServerPlayer player = new ServerPlayer(server, level, "breather");
            // The chlorine block and the player share the block at (0, 64, 0); setPos to the
            // block's horizontal centre puts the player inside the gas.
            player.setPos(0.5, 64.0, 0.5);

            // The filter is screwed in from the other hand.
            ItemGasMask mask = ModGearItems.gas_mask.get();
            ItemStack worn = new ItemStack(mask);
            ItemStack filter = new ItemStack(ModGearItems.gas_mask_filter.get());
            // Damage of max minus 2 leaves two uses. For example, with a maximum of 100 the filter
            // starts at 98, the first breath takes it to 99, and the second spends it.
            filter.setDamageValue(filter.getMaxDamage() - 2);
            player.setItemInHand(InteractionHand.MAIN_HAND, worn);
            player.setItemInHand(InteractionHand.OFF_HAND, filter);
            // Using the mask with the filter in the off hand moves the filter into the mask; the
            // next assertion checks that the hand was emptied.
            worn.use(level, player, InteractionHand.MAIN_HAND);
            assertTrue(player.getOffhandItem().isEmpty(), "the filter was not taken from the hand");
            // The main hand is cleared first so the same stack object is not held and worn at the
            // same time.
            player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            player.setItemSlot(EquipmentSlot.HEAD, worn);

            // Two uses left: one breath of chlorine wears one, and the wearer is unharmed.
            player.tick();
            assertFalse(player.hasEffect(MobEffects.POISON), "the filtered mask let the chlorine through");
            // getFilter reads the filter back out of the worn mask; its damage has risen by
            // exactly one.
            assertEquals(filter.getMaxDamage() - 1, mask.getFilter(worn).getDamageValue());
            // The last use spends the filter; without it the next breath poisons.
            player.tick();
            assertTrue(mask.getFilter(worn).isEmpty(), "the spent filter stayed in the mask");
            // The third breath meets a mask with no filter left, so poison is now expected.
            player.tick();
            assertTrue(player.hasEffect(MobEffects.POISON), "the mask without a filter still kept the chlorine out");
        }
    }

    /** A data pack holding one file. */
    private record DataPack(Identifier file, String json) implements ResourceManager {
        /**
         * Only the single file's namespace is reported.
         */
        @Override public Set<String> getNamespaces() { return Set.of(file.getNamespace()); }
        @Override public Optional<Resource> getResource(Identifier id) {
            // Lookup is by Identifier equality, so every other id yields empty.
            return id.equals(file) ? Optional.of(resource()) : Optional.empty();
        }
        /**
         * The stack therefore holds at most one resource.
         */
        @Override public List<Resource> getResourceStack(Identifier id) { return getResource(id).stream().toList(); }
        @Override public Map<Identifier, Resource> listResources(String path, Predicate<Identifier> filter) {
            // The file matches only when it lies under path plus a slash and passes the filter.
            // For example, path data_maps or data_maps/item matches, but data_map does not,
            // because the slash is required.
            return file.getPath().startsWith(path + "/") && filter.test(file) ? Map.of(file, resource()) : Map.of();
        }
        @Override public Map<Identifier, List<Resource>> listResourceStacks(String path, Predicate<Identifier> filter) {
            // Stacked listing always returns an empty map, so callers that list through it find
            // nothing.
            return Map.of();
        }
        @Override public Stream<PackResources> listPacks() { return Stream.empty(); }

        private Resource resource() {
            // Each open builds a new stream over the UTF-8 bytes, so the file can be read any
            // number of times; the pack source passed is null.
            return new Resource(null, () -> new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
        }
    }
}
