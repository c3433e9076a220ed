package com.selnera.blocks.generic;

import com.selnera.items.LegacyMeta;

import dev.golem.core.world.CompatBlockItem;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/// Block item for a single variant of a block; the variant doubles as its legacy meta and
/// the name is translated from the block id and variant name.
public final class MaterialCompletionBlockItem extends CompatBlockItem implements LegacyMeta {

    private final String blockId;

    private final int variant;

    private final String variantName;

    public MaterialCompletionBlockItem(Block block, Item.Properties p, String blockId,
                                       int variant, String variantName) {
        super(block, p);
        this.blockId = blockId;
        this.variant = variant;
        this.variantName = variantName;
    }

    public int variant() {
        return variant;
    }

    /**
     * The stack is ignored; every stack of this item has the one variant fixed at construction.
     */
    public int variant(ItemStack stack) {
        return variant;
    }

    /**
     * Legacy meta is the variant number itself, so both must keep the same numbering.
     */
    @Override
    public int legacyMeta() {
        return variant;
    }

    @Override
    public Component getName(ItemStack stack) {
        // The key combines block id and variant name, e.g. blockId "lightstone" and variantName
        // "tile" give "block.hbm.lightstone.tile".
        return Component.translatable("block.hbm." + blockId + "." + variantName);
    }
}
