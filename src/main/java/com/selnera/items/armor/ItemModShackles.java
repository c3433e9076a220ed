/*
 * Tracks how many times the shackles have revived their wearer, keeping the count under "revives"
 * in the stack's persistent data tag. revives reads the count and setRevives writes it back. The
 * tooltip and description only add dark red text.
 */
package com.selnera.items.armor;

import com.selnera.items.ModDataComponents;

import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Shackles: revive the wearer from death at the price of growing radiation.
 */
public class ItemModShackles extends ItemArmorMod {

    public ItemModShackles(Item.Properties props) {
        super(7, true, true, true, true, props);
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(coloured(ChatFormatting.DARK_RED, "Revives you; each revive costs more radiation"));
        tooltip.add(Component.empty());
        super.appendCompatHoverText(stack, ctx, tooltip, flag);
    }

    @Override
    public void addArmorModDescription(List<Component> lines, ItemStack stack, ItemStack armor) {
        lines.add(modLine(ChatFormatting.DARK_RED, stack, " (Revive)"));
    }

    /** How often these shackles have revived their wearer. */
    public static int revives(ItemStack stack) {
        // A missing tag and a missing key both read as 0.
        return ModDataComponents.PERSISTENT_DATA.getOr(stack, new CompoundTag()).getIntOr("revives", 0);
    }

    public static void setRevives(ItemStack stack, int revives) {
        // Editing a shallow copy and storing it with set replaces the stack's data rather than
        // changing the stored tag in place, and any other keys in the tag are kept.
        CompoundTag tag = ModDataComponents.PERSISTENT_DATA.getOr(stack, new CompoundTag()).shallowCopy();
        tag.putInt("revives", revives);
        ModDataComponents.PERSISTENT_DATA.set(stack, tag);
    }
}
