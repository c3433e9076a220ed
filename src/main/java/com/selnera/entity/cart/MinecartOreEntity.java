/*
 * Cart entity built on MinecartNTMEntity whose item form is derived from its base type. One
 * constructor serves the registry factory, and the other places a new cart at given coordinates
 * with a chosen base.
 */
package com.selnera.entity.cart;

import com.selnera.entity.ModEntities;
import com.selnera.items.tool.ItemModMinecart;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class MinecartOreEntity extends MinecartNTMEntity {
    public MinecartOreEntity(final EntityType<? extends MinecartOreEntity> type, final Level level) {
        super(type, level);
    }

    public MinecartOreEntity(
            final Level level, final double x, final double y, final double z, final ItemModMinecart.EnumCartBase base
    ) {
        super(ModEntities.CART_ORE.get(), level, x, y, z, base);
    }

    @Override
    public ItemStack getCartItem() {
        // Combines the cart's base with the EMPTY variant, so the returned stack varies only with
        // the base.
        return ItemModMinecart.createCartItem(getBase(), ItemModMinecart.EnumMinecart.EMPTY);
    }
}
