package com.selnera.client.render.item;

import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** The big sword: a blade as long as its wielder is tall. */
final class ItemRenderBigSword extends HeldObjItemRenderer {

    private final Look look = look("big_sword", "big_sword");

    @Override
    protected @Nullable Look look(ItemStack stack) {
        return look;
    }

    @Override
    protected float scale() {
        return 0.2F;
    }
}
