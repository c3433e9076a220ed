package com.selnera.items.special;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/** A singularity of one {@link Kind}; nothing destroys a dropped one, and it never despawns. */
public class ItemSingularity extends ItemCustomLore {

    public final Kind kind;

    public ItemSingularity(Properties properties, Kind kind) {
        super(properties);
        this.kind = kind;
    }

    /** A singularity's properties: one to a stack, and rare. */
    public static Item.Properties properties(Item.Properties properties) {
        return properties.stacksTo(1).rarity(Rarity.EPIC);
    }

    public static void tickDropped(ItemEntity entity) {
        if (!(entity.getItem().getItem() instanceof ItemSingularity)) return;
        entity.setInvulnerable(true);
        entity.setUnlimitedLifetime();
    }

    public enum Kind {
        SINGULARITY, COUNTER_RESONANT, SUPER_HEATED, BLACK_HOLE, SPARK
    }
}
