package com.selnera.items.special;

import com.selnera.inventory.material.MaterialShapes;
import com.selnera.inventory.material.NTMMaterial;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** An item generated for a material in one shape, such as a cast plate; named after both. */
public class ItemAutogen extends Item {

    public final MaterialShapes shape;
    public final NTMMaterial material;

    public ItemAutogen(Properties properties, MaterialShapes shape, NTMMaterial material) {
        super(properties);
        this.shape = shape;
        this.material = material;
    }

    @Override
    public Component getName(ItemStack stack) {
        return Component.translatableWithFallback(getDescriptionId(), shape.displayName(material.getDisplayName()));
    }
}
