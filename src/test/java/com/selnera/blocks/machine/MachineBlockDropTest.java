package com.selnera.blocks.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.selnera.TestGame;
import com.selnera.items.machine.ModStampItems;
import com.selnera.tileentity.machine.TileEntityMachineCentrifuge;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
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
            TileEntityMachineCentrifuge centrifuge = (TileEntityMachineCentrifuge) level.getBlockEntity(pos);
            centrifuge.inventory.setStackInSlot(0, new ItemStack(Items.GOLD_INGOT, 7));
            centrifuge.inventory.setStackInSlot(4, new ItemStack(ModStampItems.stamp_iron_plate.get()));

            level.destroyBlock(pos, true, null);

            assertNull(level.getBlockEntity(pos), "the block entity stayed");
            List<ItemStack> dropped = new ArrayList<>();
            for (Entity entity : level.getAllEntities()) if (entity instanceof ItemEntity item) dropped.add(item.getItem());
            assertEquals(7, count(dropped, Items.GOLD_INGOT));
            assertEquals(1, count(dropped, ModStampItems.stamp_iron_plate.get()));
        }

        private static int count(List<ItemStack> stacks, Item item) {
            return stacks.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
        }
    }
}
