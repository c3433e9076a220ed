package com.selnera.items.special;

import com.selnera.items.ItemEnums;

import net.minecraft.world.item.Item;

/** A Soyuz rocket in one of its skins, ready for the launcher. */
public class ItemSoyuz extends Item {

    public final ItemEnums.SoyuzSkinType skin;

    public ItemSoyuz(Properties properties, ItemEnums.SoyuzSkinType skin) {
        super(properties);
        this.skin = skin;
    }
}
