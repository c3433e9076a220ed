package com.selnera.items.machine;

import net.minecraft.world.item.Item;

/** A data drive of one {@link EnumDriveType}. */
public class ItemDrive extends Item {

    public final EnumDriveType type;

    public ItemDrive(Properties properties, EnumDriveType type) {
        super(properties);
        this.type = type;
    }

    /** The drive kinds; the tree names none yet. */
    public enum EnumDriveType {
    }
}
