/*
 * Item whose tooltip names the block it is used in: a fixed translated heading line followed by
 * that block's name.
 */
package com.selnera.items.special;

import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

public class ItemBombPart extends CompatItem {

    private final RegistryObject<? extends Block> usedIn;

    public ItemBombPart(Item.Properties properties, RegistryObject<? extends Block> usedIn) {
        super(properties);
        this.usedIn = usedIn;
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("item.bomb_part.used_in"));
        // The block is fetched from the RegistryObject each time the tooltip is built, not when
        // the item is constructed.
        tooltip.add(usedIn.get().getName());
    }
}
