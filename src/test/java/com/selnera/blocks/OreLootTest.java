/*
 * Checks that mining a deepslate sulfur ore with a steel pickaxe gives the drop of its loot table
 * from the data pack, and that the same ore drops itself once the pickaxe has silk touch. Probe
 * starts a game, loads that pack, gives a player the pickaxe in the selected slot and breaks the
 * ore twice at one position. After each break, pickUp gathers and removes every dropped item
 * entity, so the second check sees only the second break's drops.
 */
package com.selnera.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.items.ModAbilityToolItems;
import com.selnera.items.ModItems;

import dev.golem.core.dejson.Data;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A player mines a mod ore: it drops what its loot table in the generated pack gives, run in a NeoForge launch. */
class OreLootTest {
    @Test
    void minedOreDropsItsItemAndItselfWithSilkTouch() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("ore-loot");
            // Without this pack the ore would have no loot table to drop from.
            server.loadDataPacks(List.of(Data.pack()));
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "miner");
            // The player is added to the level before it breaks blocks through its game mode.
            level.addFreshEntity(player);
            ItemStack pick = new ItemStack(ModAbilityToolItems.steel_pickaxe.get());
            player.getInventory().setItem(player.getInventory().getSelectedSlot(), pick);
            Block ore = ModOreBlocks.ore_sulfur_deepslate.get();
            BlockPos pos = new BlockPos(4, 60, 4);

            // Declared with an ore table: sulfur, two to four, and not the ore.
            level.setBlockAndUpdate(pos, ore.defaultBlockState());
            // destroyBlock returns true only if the block was actually broken.
            assertTrue(player.gameMode.destroyBlock(pos));
            List<ItemStack> drops = pickUp(level);
            // One stack of sulfur whose count lies between two and four, with no ore in it.
            assertTrue(drops.size() == 1 && drops.get(0).is(ModItems.sulfur.get()) && drops.get(0).getCount() >= 2
                    && drops.get(0).getCount() <= 4, "drops: " + drops);

            // With silk touch the ore drops itself.
            pick.enchant(Holder.Reference.createStandAlone(ResourceKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace("silk_touch"))), 1);
            level.setBlockAndUpdate(pos, ore.defaultBlockState());
            assertTrue(player.gameMode.destroyBlock(pos));
            drops = pickUp(level);
            assertEquals(1, drops.size(), "drops: " + drops);
            // The single drop must match one ore block as a stack, count and components included.
            assertTrue(ItemStack.matches(drops.get(0), new ItemStack(ore)), "drops: " + drops);
        }

        /**
         * Collects the stacks of all item entities that are not yet removed and discards each one,
         * so the level holds no counted drops afterwards; returns an empty list when nothing
         * dropped.
         */
        private static List<ItemStack> pickUp(ServerLevel level) {
            List<ItemStack> drops = new ArrayList<>();
            for (Entity e : level.getAllEntities()) {
                if (e instanceof ItemEntity item && !item.isRemoved()) {
                    drops.add(item.getItem());
                    item.discard();
                }
            }
            return drops;
        }
    }
}
