/*
 * Breaks storage blocks as a player would, then checks what drops and what comes back when the
 * drop is placed again. A steel crate from fill is first broken with CRATE_KEEP_CONTENTS as the
 * test game leaves it, which the first check expects to keep the contents. It is then emptied and
 * broken again, and broken a third time with the option set to false. A mass storage unit, a
 * locked safe and a supply crate follow while the option stays off. breakBy runs the block's
 * playerWillDestroy hook before destroyBlock, and pickUp gathers every live item entity and
 * discards it, so each check sees only the latest break's drops.
 */
package com.selnera.tileentity.machine.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.ModDecoCrateBlocks;
import com.selnera.blocks.machine.storage.ModStorageBlocks;
import com.selnera.config.ServerConfig;
import com.selnera.items.ModDataComponents;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** Storage crates, safes, supply crates and mass storage broken and placed again, run in a NeoForge launch. */
class CrateDropTest {
    @Test
    void brokenCrateKeepsItsContentsInItsItemAndSpillsThemWithTheOptionOff() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-crate");
            ServerLevel level = server.overworld();
            ServerPlayer player = new ServerPlayer(server, level, "mover");
            BlockPos floor = new BlockPos(0, 63, 0), pos = floor.above();
            level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
            // The custom name goes on the crate that fill returns, so the placed crate can later
            // be checked for the same name.
            fill(level, pos).setCustomName("Spares");

            // Kept: one crate item holding the contents and the name, nothing loose.
            breakBy(level, pos, player);
            List<ItemStack> drops = pickUp(level);
            assertEquals(1, drops.size(), "drops: " + drops);
            ItemStack dropped = drops.get(0);
            // A single crate item with a count of one shows the contents went into the item and
            // did not fall loose.
            assertTrue(dropped.is(ModStorageBlocks.crate_steel.get().asItem()) && dropped.getCount() == 1, "no crate in " + drops);

            // Placed again (sneaking, so the held crate is not opened instead), it holds them again.
            player.setItemInHand(InteractionHand.MAIN_HAND, dropped);
            // Sneaking makes the use place the held crate instead of opening it.
            player.setShiftKeyDown(true);
            // useOn places the dropped stack on the floor's top face, so the new crate sits at
            // pos, where its block entity is read.
            dropped.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(floor), Direction.UP, floor, false)));
            TileEntityCrate placed = (TileEntityCrate) level.getBlockEntity(pos);
            // Slots 3 and 40 are the ones fill writes, so matching them after placement shows the
            // stacks rode along in the item.
            assertTrue(ItemStack.matches(placed.getItem(3), new ItemStack(Items.DIAMOND, 7)), "diamonds lost: " + placed.getItem(3));
            assertTrue(ItemStack.matches(placed.getItem(40), new ItemStack(Items.IRON_INGOT, 64)), "iron lost: " + placed.getItem(40));
            assertEquals("Spares", placed.getName());

            // Emptied, it drops as a plain crate again, not with the contents it was placed with.
            placed.clearContent();
            placed.setCustomName(null);
            breakBy(level, pos, player);
            drops = pickUp(level);
            assertTrue(drops.size() == 1 && ItemStack.matches(drops.get(0), new ItemStack(ModStorageBlocks.crate_steel.get())), "drops: " + drops);

            // With the option off the contents spill beside a plain crate.
            ServerConfig.CRATE_KEEP_CONTENTS.set(false);
            fill(level, pos);
            breakBy(level, pos, player);
            drops = pickUp(level);
            // Three drops are expected: the plain crate plus the two stacks fill put in slots 3
            // and 40.
            assertEquals(3, drops.size(), "drops: " + drops);
            assertTrue(drops.stream().anyMatch(d -> ItemStack.matches(d, new ItemStack(ModStorageBlocks.crate_steel.get()))), "no plain crate in " + drops);
            assertTrue(drops.stream().anyMatch(d -> ItemStack.matches(d, new ItemStack(Items.DIAMOND, 7))), "diamonds lost: " + drops);
            assertTrue(drops.stream().anyMatch(d -> ItemStack.matches(d, new ItemStack(Items.IRON_INGOT, 64))), "iron lost: " + drops);

            // A mass storage unit always keeps its stockpile in its item, which counts it, and spills nothing.
            level.setBlockAndUpdate(pos, ModStorageBlocks.mass_storage_iron.get().defaultBlockState());
            TileEntityMassStorage storage = (TileEntityMassStorage) level.getBlockEntity(pos);
            // With a gold filter set before 50 gold ingots are inserted, the item is expected to
            // record a stockpile of 50.
            storage.setFilter(new ItemStack(Items.GOLD_INGOT));
            storage.quickInsert(new ItemStack(Items.GOLD_INGOT, 50));
            breakBy(level, pos, player);
            drops = pickUp(level);
            assertEquals(1, drops.size(), "drops: " + drops);
            // The count is read from the item's MASS_STOCKPILE data component, with 0 when the
            // component is absent, so a missing component fails as a count of 0.
            assertEquals(50, ModDataComponents.MASS_STOCKPILE.getOr(drops.get(0), 0));
            player.setItemInHand(InteractionHand.MAIN_HAND, drops.get(0));
            drops.get(0).useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(floor), Direction.UP, floor, false)));
            assertEquals(50, ((TileEntityMassStorage) level.getBlockEntity(pos)).getStockpile());

            // With the option off a locked safe drops only itself: its contents are destroyed, not spilled.
            level.setBlockAndUpdate(pos, ModDecoCrateBlocks.safe.get().defaultBlockState());
            TileEntitySafe safe = (TileEntitySafe) level.getBlockEntity(pos);
            safe.setItem(0, new ItemStack(Items.DIAMOND, 7));
            // Pins are set and the safe is locked before the break, so this case covers a locked
            // safe while the option is off.
            safe.setPins(1234);
            safe.lock();
            breakBy(level, pos, player);
            drops = pickUp(level);
            assertTrue(drops.size() == 1 && ItemStack.matches(drops.get(0), new ItemStack(ModDecoCrateBlocks.safe.get())), "drops: " + drops);

            // A supply crate carries its contents in its item and spills none beside it.
            level.setBlockAndUpdate(pos, ModStorageBlocks.crate_supply.get().defaultBlockState());
            ((TileEntityCrateSupply) level.getBlockEntity(pos)).setItem(0, new ItemStack(Items.DIAMOND, 7));
            // The option is still off here, yet the supply crate must drop as a single item that
            // restores its 7 diamonds when placed.
            breakBy(level, pos, player);
            drops = pickUp(level);
            assertEquals(1, drops.size(), "drops: " + drops);
            player.setItemInHand(InteractionHand.MAIN_HAND, drops.get(0));
            drops.get(0).useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(floor), Direction.UP, floor, false)));
            assertTrue(ItemStack.matches(((TileEntityCrateSupply) level.getBlockEntity(pos)).getItem(0), new ItemStack(Items.DIAMOND, 7)), "diamonds lost");
        }

        /**
         * Replaces whatever is at pos with a fresh steel crate and puts 7 diamonds in slot 3 and
         * 64 iron ingots in slot 40. It returns the crate so the caller can name it.
         */
        private static TileEntityCrate fill(ServerLevel level, BlockPos pos) {
            level.setBlockAndUpdate(pos, ModStorageBlocks.crate_steel.get().defaultBlockState());
            TileEntityCrate crate = (TileEntityCrate) level.getBlockEntity(pos);
            crate.setItem(3, new ItemStack(Items.DIAMOND, 7));
            crate.setItem(40, new ItemStack(Items.IRON_INGOT, 64));
            return crate;
        }

        /** A player's break: the block's own hook first, then the removal with its drops. */
        private static void breakBy(ServerLevel level, BlockPos pos, ServerPlayer player) {
            BlockState state = level.getBlockState(pos);
            // The hook runs before destroyBlock, as in a player's break, so the block can act
            // before the drops are spawned.
            state.getBlock().playerWillDestroy(level, pos, state, player);
            level.destroyBlock(pos, true, player);
        }

        /**
         * Each live item entity is collected and then discarded, which clears the level for the
         * next break; a stack left behind would otherwise be counted again.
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
