/*
 * Runs a full server-side mining pass inside a launched mod environment to check that a tool's
 * harvest ability replaces the drops of a broken block. The JUnit method only hands control to the
 * launcher. Probe builds a server from the test registries and a temporary data pack holding one
 * shredder recipe, puts a smelting recipe straight into the recipe manager, posts the started
 * event, then breaks ore twice through the player's game mode with different presets. Between the
 * two breaks the drops helper reads and removes the item entities, so each assertion sees only its
 * own break's drops.
 */
package com.selnera.items.tool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.ModOreBlocks;
import com.selnera.handler.ability.ToolAreaAbility;
import com.selnera.handler.ability.ToolHarvestAbility;
import com.selnera.handler.ability.ToolPreset;
import com.selnera.items.ModAbilityToolItems;
import com.selnera.items.ModItems;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.junit.jupiter.api.Test;

/** Titanium ore a player mines through the host's breaking flow with a harvest ability: the smelter drops the furnace's output, the shredder with the hammer the shredder's for every block it breaks. */
class ItemToolHarvestTest {
    @Test
    void smelterAndShredderTurnTheMinedOreIntoTheirOutput() throws Throwable {
        // Probe is passed by name so the launcher can load it and run its main itself. The test
        // method does no other work.
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            // The mods are loaded first, so the registry-backed suppliers read on the following
            // lines, such as the deepslate titanium ore, can be resolved.
            ModLoader.load();
            // The one temporary directory is both the server's folder and the root of the data
            // pack that the resource manager reads.
            Path pack = Files.createTempDirectory("hbm-harvest");
            Block ore = ModOreBlocks.ore_titanium_deepslate.get();
            // The shredder recipe is keyed by the ore's registry id and gives two titanium powder.
            // That count of 2 is what the second assertion expects for each broken block.
            Files.writeString(Files.createDirectories(pack.resolve("data/hbm/shredder")).resolve("titanium.json"), "{\"input\": {\"ingredient\": \""
                    + BuiltInRegistries.BLOCK.getKey(ore) + "\"}, \"output\": {\"id\": \"hbm:powder_titanium\", \"count\": 2}}");
            List<Registry<?>> registries = TestGame.registries();
            // The registries are frozen into an immutable access before the server is built on
            // them.
            MinecraftServer server = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(registries).freeze(), pack);
            // The server's resource manager reads only this pack, which is where the shredder
            // recipe written above lives.
            server.setResourceManager(new MultiPackResourceManager(PackType.SERVER_DATA, List.of(new PathPackResources("test", pack))));
            // The smelting recipe goes directly into the recipe manager instead of the pack. It
            // takes the ore and yields one titanium ingot, which is the drop the smelter assertion
            // expects, with 0.7 experience and a 200-tick cooking time.
            server.getRecipeManager().replaceRecipes(List.of(new RecipeHolder<>(
                    ResourceKey.create(Registries.RECIPE, Identifier.fromNamespaceAndPath("hbm", "ingot_titanium_from_ore")),
                    new SmeltingRecipe(Ingredient.of(ore), new ItemStackTemplate(ModItems.ingot_titanium.get()), 0.7F, 200))));
            // The event is posted after the recipes and resources are in place, so any listener of
            // the started event sees them.
            NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "miner");
            player.setPos(0.5, 64, 0.5);
            // The player is added to the level so it exists there as the entity doing the mining.
            level.addFreshEntity(player);
            ((MappedRegistry<Block>) BuiltInRegistries.BLOCK).bindTags(Map.of(BlockTags.MINEABLE_WITH_PICKAXE,
                    List.<Holder<Block>>of(ore.builtInRegistryHolder())));
            ItemToolAbility pick = ModAbilityToolItems.schrabidium_pickaxe.get();
            ItemStack stack = new ItemStack(pick);
            // The pickaxe goes into the selected slot so the game mode's destroyBlock uses it as
            // the held tool.
            player.getInventory().setItem(player.getInventory().getSelectedSlot(), stack);

            // Smelter: the mined ore drops an ingot, not itself.
            pick.setPresets(stack, List.of(new ToolPreset(ToolAreaAbility.NONE, 0, ToolHarvestAbility.SMELTER, 0)), 0);
            // The ore sits at (10, 60, 10), away from the player standing at (0.5, 64, 0.5).
            BlockPos pos = new BlockPos(10, 60, 10);
            level.setBlockAndUpdate(pos, ore.defaultBlockState());
            // destroyBlock has to report true, meaning the block was actually broken.
            assertTrue(player.gameMode.destroyBlock(pos));
            // Exactly one drop is expected: one ingot and no ore item.
            assertEquals(List.of("1 hbm:ingot_titanium"), drops(level));

            // Shredder with the hammer: the mined ore and the one beside it each drop the shredder's output.
            pick.setPresets(stack, List.of(new ToolPreset(ToolAreaAbility.AOE, 0, ToolHarvestAbility.SHREDDER, 0)), 0);
            // The first break left air here, so the ore is placed again before the second run.
            level.setBlockAndUpdate(pos, ore.defaultBlockState());
            // A second ore sits directly above. Only the area preset can reach it, since the
            // player breaks only the block at pos.
            level.setBlockAndUpdate(pos.above(), ore.defaultBlockState());
            assertTrue(player.gameMode.destroyBlock(pos));
            assertTrue(level.getBlockState(pos.above()).isAir(), "the hammer left the ore beside the mined one");
            // Two entries, one for each broken block, each carrying the recipe's count of 2.
            assertEquals(List.of("2 hbm:powder_titanium", "2 hbm:powder_titanium"), drops(level));
        }

        /** The stacks dropped since the last call, which are cleared away. */
        private static List<String> drops(ServerLevel level) {
            // Each entry is written as "count id", for example "1 hbm:ingot_titanium".
            List<String> found = new ArrayList<>();
            List<Entity> entities = new ArrayList<>();
            // The entities are copied into a list first, so that discarding drops does not change
            // the level's entity collection while it is being walked.
            level.getAllEntities().forEach(entities::add);
            for (Entity entity : entities) {
                if (!(entity instanceof ItemEntity drop)) continue;
                Item item = drop.getItem().getItem();
                found.add(drop.getItem().getCount() + " " + BuiltInRegistries.ITEM.getKey(item));
                // Each counted drop is discarded so the next call does not count it again.
                drop.discard();
            }
            return found;
        }
    }
}
