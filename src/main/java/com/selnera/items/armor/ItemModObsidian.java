/*
 * Defines an armor mod that makes dropped armor indestructible. Its text methods advertise the
 * effect. protectDropped makes an item entity invulnerable when its stack is armor and the mod
 * pryMod returns for 5 is this mod; that is the same 5 passed to the superclass constructor.
 */
package com.selnera.items.armor;

import com.selnera.handler.ArmorModHandler;

import dev.golem.core.world.Armors;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** Armor-mod that marks the armor piece invulnerable when dropped. */
public class ItemModObsidian extends ItemArmorMod {

    public ItemModObsidian(Item.Properties props) {
        super(5, true, true, true, true, props);
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(coloured(ChatFormatting.DARK_PURPLE, "Makes dropped armor indestructible"));
        tooltip.add(Component.empty());
        super.appendCompatHoverText(stack, ctx, tooltip, flag);
    }

    @Override
    public void addArmorModDescription(List<Component> lines, ItemStack stack, ItemStack armor) {
        lines.add(modLine(ChatFormatting.DARK_PURPLE, stack, " (Item indestructible)"));
    }

    public static void protectDropped(ItemEntity entity) {
        // Entities that are already invulnerable are skipped, so repeated calls do nothing more.
        if (entity.isInvulnerable()) return;
        ItemStack stack = entity.getItem();
        // Non-armor stacks and armor without mods are rejected before any mod lookup.
        if (!Armors.isArmor(stack) || !ArmorModHandler.hasMods(stack)) return;
        ItemStack mod = ArmorModHandler.pryMod(stack, 5);
        // Any other mod item leaves the entity unchanged; subclasses of ItemModObsidian also pass
        // this check.
        if (mod.getItem() instanceof ItemModObsidian) {
            entity.setInvulnerable(true);
        }
    }
}
