package com.selnera.items.block;

import com.selnera.inventory.fluid.Fluids;

import dev.golem.core.world.ItemStacks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * The tank tooltip lines shared by every held fluid tank item: one `fill/max type` line per tank,
 * shown only when the stack actually carries data.
 */
public final class CarriedTankInfo {

    private CarriedTankInfo() {
    }

    /** Tooltip lines for a stack carrying the given tanks; an empty list when it carries none. */
    public static List<Component> lines(ItemStack stack, String... tanks) {
        // A fresh mutable list is returned, so callers may append to it.
        List<Component> lines = new ArrayList<>();
        // Only the first tank's type is checked: when it is absent, no line is shown for any tank,
        // even if later tanks carry data.
        if (ItemStacks.carriedString(stack, tanks[0] + "_type").isEmpty()) {
            return lines;
        }
        for (String tank : tanks) {
            int fill = ItemStacks.carriedInt(stack, tank);
            int max = ItemStacks.carriedInt(stack, tank + "_max");
            // Every tank is looked up by registry name, so a later tank with no stored type still
            // gets a line.
            Component type = Fluids.byRegistryName(ItemStacks.carriedString(stack, tank + "_type")).getDisplayName();
            lines.add(Component.literal(fill + "/" + max + "mB ").append(type).withStyle(ChatFormatting.YELLOW));
        }
        return lines;
    }
}
