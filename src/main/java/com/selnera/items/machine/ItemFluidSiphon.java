package com.selnera.items.machine;

import com.selnera.api.fluidmk2.IFillableItem;
import com.selnera.api.fluidmk2.IFluidUserMK2;
import com.selnera.inventory.fluid.FluidType;

import dev.golem.core.world.CompatItem;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;

/**
 * The siphon: used on a fluid tank it draws the tank's fluid into the fillable items the player
 * carries, as far as the tank has and they take.
 */
public class ItemFluidSiphon extends CompatItem {

    public ItemFluidSiphon(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        if (player == null || !(context.getLevel().getBlockEntity(context.getClickedPos()) instanceof IFluidUserMK2 holder)) {
            return InteractionResult.PASS;
        }
        if (context.getLevel().isClientSide()) return InteractionResult.SUCCESS;
        Inventory inventory = player.getInventory();
        for (var tank : holder.getAllTanks()) {
            FluidType type = tank.getTankType();
            // Each fillable takes what it can; what it leaves stays in the tank.
            for (int i = 0; i < inventory.getContainerSize() && tank.getFill() > 0; i++) {
                ItemStack stack = inventory.getItem(i);
                if (!(stack.getItem() instanceof IFillableItem fillable) || !fillable.acceptsFluid(type, stack)) continue;
                int left = fillable.tryFill(type, tank.getFill(), stack);
                tank.setFill(left);
            }
        }
        return InteractionResult.SUCCESS;
    }
}
