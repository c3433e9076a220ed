/*
 * Spawn egg whose display name is its own translation key, formatted with the name of the stack's
 * entity type as the argument.
 */
package com.selnera.items.special;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class SpawnEggItem extends net.minecraft.world.item.SpawnEggItem {

    public SpawnEggItem(Properties properties) {
        super(properties);
    }

    @Override
    public Component getName(ItemStack stack) {
        EntityType<?> type = getType(stack);
        // A missing entity type fills the placeholder with an empty string rather than null.
        return Component.translatable(this.getDescriptionId(), type == null ? "" : type.getDescription());
    }
}
