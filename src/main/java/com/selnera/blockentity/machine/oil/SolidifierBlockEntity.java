/*
 * Converts fluid in the inherited tank into fixed item outputs. The fluid identifier in slot 4
 * sets the tank's fluid type, and the recipe for that type is looked up. When the tank holds
 * enough fluid and the output slot can take the items, the fluid cost is drained and the items are
 * inserted. ready() caches the recipe in a field that convert() reads, so convert() depends on a
 * preceding ready() that returned true. Automation sees only the output slot, which it may empty
 * but never fill.
 */
package com.selnera.blockentity.machine.oil;

import com.selnera.blocks.ModBlockEntities;
import com.selnera.inventory.container.SolidifierMenu;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.SolidificationRecipe;
import com.selnera.inventory.recipes.SolidificationRecipes;
import com.selnera.inventory.recipes.loader.Outputs;
import com.selnera.items.machine.ItemFluidId;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Solidifies the tank fluid into the output items of the recipe for its fluid type.
 *
 * Slots: 0 = output item, 4 = fluid identifier.
 */
public final class SolidifierBlockEntity extends PhaseConverterBlockEntity {

    public static final int SLOT_OUTPUT = 0;
    public static final int SLOT_FLUID_ID = 4;
    public static final int SLOT_COUNT = 5;
    /**
     * Only the output slot is exposed on every side, so the identifier slot is not reachable
     * through faces.
     */
    private static final int[] FACE_SLOTS = {SLOT_OUTPUT};

    /**
     * Overwritten by every ready() call, and null when the current fluid type has no recipe.
     */
    private @Nullable
    SolidificationRecipe recipe;

    public SolidifierBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.SOLIDIFIER.get(), pos, blockState, SLOT_COUNT);
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.machineSolidifier");
    }

    @Override
    void prepare() {
        // setType gets slot 4 for both of its slot arguments, and markChanged runs only when it
        // returns true.
        if (tank.setType(SLOT_FLUID_ID, SLOT_FLUID_ID, inventory)) {
            markChanged();
        }
    }

    @Override
    boolean ready() {
        // The recipe is looked up afresh on each check. For example, a recipe needing 1000 units
        // passes the fill test with a fill of 1500 and fails it with 999.
        recipe = SolidificationRecipes.INSTANCE.getOutput(tank.getTankType());
        return recipe != null
                && tank.getFill() >= recipe.fillReq()
                && Outputs.fitsFixed(inventory, SLOT_OUTPUT, recipe.outputItems());
    }

    @Override
    void convert() {
        // Subtracts one recipe's cost. Because ready() required fill >= fillReq, the result is not
        // negative; for example, 1500 - 1000 leaves 500.
        tank.setFill(tank.getFill() - recipe.fillReq());
        Outputs.insertFixed(inventory, SLOT_OUTPUT, recipe.outputItems());
    }

    @Override
    public FluidTankNTM[] getReceivingTanks() {
        return tankArray;
    }

    @Override
    public @Nullable
    FluidTankNTM pasteTank() {
        return tank;
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // The identifier slot takes only fluid identifier items, and the other slots follow the
        // parent's shared rule.
        if (slot == SLOT_FLUID_ID) {
            return stack.getItem() instanceof ItemFluidId;
        }
        return canPlaceSharedSlot(slot, stack);
    }

    @Override
    public int[] getSlotsForFace(Direction side) {
        return FACE_SLOTS;
    }

    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, @Nullable Direction side) {
        // Insertion is refused for every slot and side, even the exposed output slot.
        return false;
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
        return slot == SLOT_OUTPUT;
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new SolidifierMenu(containerId, playerInventory, this);
    }
}
