/*
 * Runs two checks in one level. First, a centrifuge set directly at (8, 64, 8) gets seven gold
 * ingots in slot 0 and an iron plate stamp in slot 4. It is then destroyed with drops on, and
 * every item entity in the level is counted by item. Second, the mod's generated data pack is
 * loaded, and a player places a sawmill on a 5 by 5 floor. The sawmill's blade flag is cleared,
 * and the player mines its core with a steel pickaxe. Exactly one sawmill item must drop, and it
 * must not report a blade. The second check only collects sawmill items, so the first check's
 * drops do not count against it.
 */
package com.selnera.blocks.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.selnera.TestGame;
import com.selnera.items.ModAbilityToolItems;
import com.selnera.items.machine.ModStampItems;
import com.selnera.tileentity.machine.TileEntityMachineCentrifuge;
import com.selnera.tileentity.machine.TileEntitySawmill;

import dev.golem.core.dejson.Data;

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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** A machine block broken in a level spills what its block entity held. */
class MachineBlockDropTest {
    @Test
    void brokenMachineDropsItsInventory() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            MinecraftServer server = TestGame.start("hbm-drop");
            ServerLevel level = server.overworld();
            BlockPos pos = new BlockPos(8, 64, 8);
            level.setBlockAndUpdate(pos, ModMachineBlocks.machine_centrifuge.get().defaultBlockState());
            // The cast assumes the block entity at pos is a centrifuge; any other type throws
            // ClassCastException here.
            TileEntityMachineCentrifuge centrifuge = (TileEntityMachineCentrifuge) level.getBlockEntity(pos);
            centrifuge.inventory.setStackInSlot(0, new ItemStack(Items.GOLD_INGOT, 7));
            centrifuge.inventory.setStackInSlot(4, new ItemStack(ModStampItems.stamp_iron_plate.get()));

            // true asks for drops, and null means no entity is credited with the breaking.
            level.destroyBlock(pos, true, null);

            assertNull(level.getBlockEntity(pos), "the block entity stayed");
            List<ItemStack> dropped = new ArrayList<>();
            // Every entity in the level is scanned, so drops are found wherever they landed.
            for (Entity entity : level.getAllEntities()) if (entity instanceof ItemEntity item) dropped.add(item.getItem());
            // count sums the stack sizes, so seven ingots split over several entities still add up
            // to 7.
            assertEquals(7, count(dropped, Items.GOLD_INGOT));
            assertEquals(1, count(dropped, ModStampItems.stamp_iron_plate.get()));

            // Runs in the same level after the centrifuge check, so the earlier gold and stamp
            // drops are still present.
            sawmillWithoutBlade(server, level);
        }

        /** A player mines the core of a sawmill whose blade was taken: the sawmill it drops has none either. */
        private static void sawmillWithoutBlade(MinecraftServer server, ServerLevel level) throws Exception {
            // The pickaxe tag comes with the mod's generated pack.
            server.loadDataPacks(List.of(Data.pack()));
            ServerPlayer player = new ServerPlayer(server, level, "miner");
            BlockPos floor = new BlockPos(-8, 63, -8);
            // Offsets from -2 to 2 on x and z give a 5 by 5 stone pad centred on (-8, 63, -8).
            for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) level.setBlockAndUpdate(floor.offset(x, 0, z), Blocks.STONE.defaultBlockState());
            ItemStack stack = new ItemStack(ModMachineBlocks.machine_sawmill.get());
            player.setItemInHand(InteractionHand.MAIN_HAND, stack);
            stack.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.atCenterOf(floor), Direction.UP, floor, false)));
            BlockPos core = null;
            // The scan covers y 64 to 65 over the pad. immutable() is needed because betweenClosed
            // yields one mutable position that it keeps moving.
            for (BlockPos pos : BlockPos.betweenClosed(floor.offset(-2, 1, -2), floor.offset(2, 2, 2)))
                if (level.getBlockEntity(pos) instanceof TileEntitySawmill) core = pos.immutable();
            ((TileEntitySawmill) level.getBlockEntity(core)).hasBlade = false;

            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModAbilityToolItems.steel_pickaxe.get()));
            // The block is broken through the player's game mode, the way a player mines it, with
            // the pickaxe in hand.
            player.gameMode.destroyBlock(core);
            List<ItemStack> dropped = new ArrayList<>();
            for (Entity entity : level.getAllEntities()) {
                if (entity instanceof ItemEntity item && item.getItem().is(ModMachineBlocks.machine_sawmill.get().asItem())) dropped.add(item.getItem());
            }
            // The failure message lists what was collected, to show what did drop.
            assertEquals(1, dropped.size(), "drops: " + dropped);
            assertFalse(MachineSawmill.hasBlade(dropped.get(0)), "the dropped sawmill claims its blade");
        }

        private static int count(List<ItemStack> stacks, Item item) {
            // Stacks of 4 and 3 of the same item sum to 7; stacks of other items are filtered out
            // first.
            return stacks.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
        }
    }
}
