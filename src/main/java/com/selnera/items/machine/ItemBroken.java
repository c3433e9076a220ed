/*
 * Shows, in the tooltip of a broken item's remains, the name of the item id recorded on the stack;
 * a stack with no recorded id adds no line.
 */
package com.selnera.items.machine;

import com.selnera.items.ModDataComponents;

import dev.golem.core.Ids;
import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** The remains of a broken item; the tooltip names the item it once was. */
public class ItemBroken extends CompatItem {

    public ItemBroken(Properties properties) {
        super(properties);
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // The stored id is parsed, looked up in the item registry, and shown through that item's
        // description id, so the name is translated.
        ModDataComponents.BROKEN_ITEM.get(stack).ifPresent(id -> tooltip.add(
                Component.translatable(BuiltInRegistries.ITEM.getValue(Ids.parse(id)).getDescriptionId()).withStyle(ChatFormatting.GRAY)));
    }
}
