package com.selnera.items.special;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.ModelState;
import com.selnera.items.machine.ItemFluidTank;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A cell: a small fluid container of 1000 mB. Its look follows its fluid; a dropped cell of
 * antimatter goes off as it lands.
 */
public class ItemCell extends ItemFluidTank implements ModelState {

    public ItemCell(Properties properties) {
        super(properties, 1000, "cell");
    }

    @Override
    public int modelState(ItemStack stack) {
        return CellVariants.of(getFirstFluidType(stack));
    }

    /** Sets off a dropped antimatter cell once it is on the ground. */
    public static void tickDropped(ItemEntity entity) {
        ItemStack stack = entity.getItem();
        if (!(stack.getItem() instanceof ItemCell cell) || !entity.onGround() || entity.level().isClientSide()) return;
        FluidType type = cell.getFirstFluidType(stack);
        if (type != Fluids.AMAT && type != Fluids.ASCHRAB) return;
        entity.discard();
        entity.level().explode(entity, entity.getX(), entity.getY(), entity.getZ(), type == Fluids.ASCHRAB ? 20F : 10F, Level.ExplosionInteraction.TNT);
    }
}
