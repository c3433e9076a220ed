/*
 * A block item fixed to one variant number and display name at construction. The blocks read that
 * number when placed, and it is reported unchanged as the legacy metadata. Its display name is a
 * translation key built from the block id and the variant name.
 */
package com.selnera.blocks.material;

import com.selnera.items.LegacyMeta;

import dev.golem.core.world.CompatBlockItem;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public final class MaterialCompletionBlockItem extends CompatBlockItem implements LegacyMeta {
    private final String blockId;
    private final int variant;
    private final String variantName;

    public MaterialCompletionBlockItem(Block block, Item.Properties properties, String blockId, int variant, String variantName) {
        super(block, properties);
        this.blockId = blockId;
        this.variant = variant;
        this.variantName = variantName;
    }

    public int variant() {
        return variant;
    }

    /**
     * The stack is ignored, because the variant belongs to the item itself and not to stack data.
     */
    public int variant(ItemStack stack) {
        return variant;
    }

    @Override
    public int legacyMeta() {
        return variant;
    }

    @Override
    public Component getName(ItemStack stack) {
        // For example, a blockId of "lightstone" with the variant name "tile" yields the key
        // ending in "lightstone.tile".
        return Component.translatable("block.hbm." + blockId + "." + variantName);
    }
}
