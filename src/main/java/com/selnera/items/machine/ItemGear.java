/*
 * Gear item whose variant number is fixed when the item is constructed. getVariant and legacyMeta
 * both return that number whatever the stack. of hands back the stack for any variant through
 * ModGearItems.gear.
 */
package com.selnera.items.machine;

import com.selnera.items.LegacyMeta;
import com.selnera.items.ModGearItems;

import dev.golem.core.world.CompatItem;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemGear extends CompatItem implements LegacyMeta {

    private final int variant;

	public ItemGear(Item.Properties properties, int variant) {
        super(properties);
        this.variant = variant;
    }

    public int getVariant(ItemStack stack) {
        return variant;
    }

    @Override
    public int legacyMeta() {
        return variant;
    }

    public ItemStack of(int type) {
        return ModGearItems.gear(type);
    }
}
