/*
 * Holds up to twelve single-item stacks of RBMK rods or items that FuelPoolRecipes.isHot accepts,
 * and works on them only while a neighbouring block is water. Each server tick counts the water
 * blocks on the six faces. Rods get their heat updated directly, while other items turn into the
 * FuelPoolRecipes.cool result at random, with the chance rising as more faces touch water.
 * Automation may insert only valid items, and only into empty slots, and may extract only items
 * that are no longer hot.
 */
package com.selnera.tileentity.machine;

import com.selnera.inventory.container.ContainerWasteDrum;
import com.selnera.inventory.recipes.FuelPoolRecipes;
import com.selnera.items.machine.ItemRBMKRod;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityWasteDrum extends TileEntityMachineBase implements WorldlyContainer, MenuProvider {

    /**
     * These slot indices set the inventory size and are also returned for every face, so all
     * twelve slots can be reached from any side.
     */
    private static final int[] SLOTS = new int[] {0,1,2,3,4,5,6,7,8,9,10,11};
    private static final int BASE_COOLING_TICKS = 72000;

    public TileEntityWasteDrum(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MACHINE_WASTE_DRUM.get(), pos, state, SLOTS.length);
    }

    @Override public String getDefaultName() { return "container.wasteDrum"; }

    @Override
    public boolean isItemValidForSlot(int i, ItemStack stack) {
        return FuelPoolRecipes.isHot(stack) || stack.getItem() instanceof ItemRBMKRod;
    }

    @Override public int getMaxStackSize() { return 1; }

    public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityWasteDrum drum) {
        int faces = drum.countWaterFaces(level);
        // With no water the drum does nothing, not even rod updates, and this early return also
        // keeps the division below from dividing by zero.
        if (faces == 0) return;
        // each adjacent water block shortens the average cooling time
        int coolingTicks = BASE_COOLING_TICKS / faces;
        for (int i : SLOTS) {
            ItemStack stack = drum.inventory.getStackInSlot(i);
            if (stack.isEmpty()) continue;
            if (stack.getItem() instanceof ItemRBMKRod rod) {
                // Rods are processed on every tick whatever coolingTicks is, with the same 0.025
                // factor passed to both heat calls.
                rod.updateHeat(level, stack, 0.025);
                rod.provideHeat(level, stack, 20, 0.025);
                drum.inventory.setStackInSlot(i, stack);
            } else if (level.getRandom().nextInt(coolingTicks) == 0) {
                ItemStack cooled = FuelPoolRecipes.cool(stack);
                // If cool returns an empty stack, the original item stays in the slot.
                if (!cooled.isEmpty()) drum.inventory.setStackInSlot(i, cooled);
            }
        }
    }

    private int countWaterFaces(Level level) {
        int count = 0;
        for (Direction dir : Direction.values()) {
            if (level.getBlockState(this.worldPosition.relative(dir)).is(Blocks.WATER)) count++;
        }
        return count;
    }

    @Override public int[] getSlotsForFace(Direction d) { return SLOTS; }
    @Override
    public boolean canPlaceItemThroughFace(int i, ItemStack stack, Direction d) {
        // A slot must also be empty, in line with the stack limit of one.
        return isItemValidForSlot(i, stack) && inventory.getStackInSlot(i).isEmpty();
    }
    @Override
    public boolean canTakeItemThroughFace(int i, ItemStack stack, Direction d) {
        if (stack.getItem() instanceof ItemRBMKRod) {
            // Rods come out only when both core and hull heat are below 50, and other items only
            // once isHot no longer holds.
            return ItemRBMKRod.getCoreHeat(stack) < 50 && ItemRBMKRod.getHullHeat(stack) < 50;
        }
        return !FuelPoolRecipes.isHot(stack);
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory playerInv, Player player) {
        return new ContainerWasteDrum(id, playerInv, this);
    }
}
