/*
 * Cart entity built on MinecartNTMEntity whose item form pairs its base with the SEMTEX variant.
 * One constructor serves the registry factory, and the other spawns at coordinates with a chosen
 * base using the CART_SEMTEX type.
 */
package com.selnera.entity.cart;

import com.selnera.entity.ModEntities;
import com.selnera.items.tool.ItemModMinecart;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class MinecartSemtexEntity extends MinecartNTMEntity {
    public MinecartSemtexEntity(final EntityType<? extends MinecartSemtexEntity> type, final Level level) {
        super(type, level);
    }

    public MinecartSemtexEntity(
            final Level level, final double x, final double y, final double z, final ItemModMinecart.EnumCartBase base
    ) {
        super(ModEntities.CART_SEMTEX.get(), level, x, y, z, base);
    }

    @Override
    public ItemStack getCartItem() {
        // Only the base varies between stacks from this cart, since the variant is fixed to
        // SEMTEX.
        return ItemModMinecart.createCartItem(getBase(), ItemModMinecart.EnumMinecart.SEMTEX);
    }
}
