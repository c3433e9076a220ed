package com.selnera.items.special;

import net.minecraft.world.entity.item.ItemEntity;

/**
 * A rare drop, such as a xen crystal: one that is dropped again can't be destroyed and never
 * despawns.
 */
public class ItemDrop extends ItemCustomLore {

    public final Kind kind;

    public ItemDrop(Properties properties) {
        this(properties, Kind.PLAIN);
    }

    public ItemDrop(Properties properties, Kind kind) {
        super(properties);
        this.kind = kind;
    }

    public static void tickDropped(ItemEntity entity) {
        if (!(entity.getItem().getItem() instanceof ItemDrop)) return;
        entity.setInvulnerable(true);
        entity.setUnlimitedLifetime();
    }

    public enum Kind {
        PLAIN, XEN_CRYSTAL
    }
}
