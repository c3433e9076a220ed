/*
 * Contract for cart entities that report their base type and a matching item stack.
 */
package com.selnera.entity.cart;

import com.selnera.items.tool.ItemModMinecart;

import net.minecraft.world.item.ItemStack;

public interface CartChassis {
    ItemModMinecart.EnumCartBase getBase();

    ItemStack getCartItem();
}
