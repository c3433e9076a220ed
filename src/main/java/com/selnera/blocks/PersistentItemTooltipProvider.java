package com.selnera.blocks;

import com.selnera.inventory.fluid.FluidStackNTM;
import com.selnera.inventory.fluid.NTMFluidProperties;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Appends extra tooltip lines for an item stack.
 */
public interface PersistentItemTooltipProvider {

    /**
     * Lines go straight to the consumer; an implementation may append none.
     */
    void appendPersistentInfo(ItemStack stack, Consumer<Component> tooltip);

    /**
     * The shared tank contents line: amount, capacity and fluid name, in yellow.
     */
    static Component tankLine(FluidStackNTM stack, int capacity) {
        // The arguments fill the translation in order: amount, then capacity, then the fluid's
        // display name.
        return Component.translatable("tooltip.hbm.tank_contents",
                        stack.amount(), capacity, NTMFluidProperties.getDisplayName(stack.type()))
                .withStyle(ChatFormatting.YELLOW);
    }
}
