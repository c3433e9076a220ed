package com.selnera.items;

import com.selnera.inventory.material.Material;
import com.selnera.inventory.material.MaterialShape;

import dev.golem.core.Ids;
import dev.golem.core.world.Compat;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Finds the item a material takes in a shape: the one named for it, else the first in the shape's tag. */
public final class MaterialShapeRoster {

    private MaterialShapeRoster() {}

    /** The material's item of the shape; throws where the material has none. */
    public static Item require(MaterialShape shape, Material material) {
        String named = material.namedId(shape);
        if (named != null) {
            Item item = BuiltInRegistries.ITEM.getValue(Ids.parse(named.contains(":") ? named : material.namespace() + ":" + named));
            if (item != null && item != Items.AIR) return item;
        }
        TagKey<Item> tag = material.tag(shape);
        List<ItemStack> tagged = tag == null ? List.of() : Compat.itemsInTag(tag);
        if (tagged.isEmpty()) throw new IllegalStateException("no " + shape + " item for material " + material.name());
        return tagged.get(0).getItem();
    }
}
