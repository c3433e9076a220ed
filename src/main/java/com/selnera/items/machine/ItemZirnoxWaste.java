/*
 * Marks a nuclear waste stack as hot or cool through a stored marker and a color tint, and adds a
 * tooltip line while the stack is hot. makeHot builds a stack and flags it through setHot, which
 * keeps the marker and tint in step; isHot reads the marker that the tooltip checks.
 */
package com.selnera.items.machine;

import com.selnera.items.ModDataComponents;

import dev.golem.core.data.ModelData;
import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class ItemZirnoxWaste extends CompatItem {

    /** Tint of hot waste (0xFFBFA5). */
    public static final int HOT_TINT = 0xFFBFA5;

    public ItemZirnoxWaste(Properties props) {
        super(props);
    }

    public static boolean isHot(ItemStack stack) {
        return ModDataComponents.wasteHot(stack);
    }

    /** A waste stack that starts out hot. */
    public static ItemStack makeHot(Item item, int amount) {
        ItemStack stack = new ItemStack(item, amount);
        setHot(stack, true);
        return stack;
    }

    /** Sets or clears the hot state — the wasteHot marker and the tint. */
    public static void setHot(ItemStack stack, boolean hot) {
        if (hot) {
            ModDataComponents.wasteHot(stack, true);
            ModelData.setColor(stack, HOT_TINT);
        } else {
            // Cooling removes both components rather than writing a false marker, so a cooled
            // stack carries neither the marker nor the custom model data.
            ModDataComponents.removeWasteHot(stack);
            ModDataComponents.removeCustomModelData(stack);
        }
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip,
                                          TooltipFlag flag) {
        // A cool stack adds no tooltip line at all.
        if (isHot(stack)) {
            tooltip.add(Component.translatable("item.hbm.nuclear_waste.cool").withStyle(ChatFormatting.GOLD));
        }
    }
}
