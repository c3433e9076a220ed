/*
 * Tooltip lore comes from translations keyed off the item's description id, each with an empty
 * fallback so a missing key gives empty text rather than the raw key. Subclasses inherit this
 * unchanged.
 */
package com.selnera.items.special;

import com.selnera.main.Polaroid;
import com.selnera.util.TooltipStyle;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * Item whose tooltip lines come from its ".desc" translation key; on balefire day a non-empty
 * ".desc.P11" translation is shown instead.
 */
public class ItemCustomLore extends Item {

    public ItemCustomLore(Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> adder, TooltipFlag flag) {
        String base = this.getDescriptionId() + ".desc";
        if (Polaroid.isBalefireDay()) {
            List<Component> special = TooltipStyle.lines(
                    Component.translatableWithFallback(base + ".P11", ""));
            // The return keeps the normal lore from being added after the special lines. If the
            // special translation yields no lines, control falls through to the normal key.
            if (!special.isEmpty()) {
                for (Component line : special) adder.accept(line);
                return;
            }
        }
        for (Component line : TooltipStyle.lines(
                Component.translatableWithFallback(base, ""))) {
            adder.accept(line);
        }
    }
}
