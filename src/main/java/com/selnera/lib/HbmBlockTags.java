/*
 * Holds one block tag key, created once on class load from Library.id; which blocks carry the tag
 * comes from tag data, not from this code.
 */
package com.selnera.lib;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/**
 * Custom block tags.
 */
public final class HbmBlockTags {

    private HbmBlockTags() {}

    /**
     * Blocks that stop radiation.
     */
    public static final TagKey<Block> RADIATION_RESISTANT = TagKey.create(Registries.BLOCK, Library.id("radiation_resistant"));
}
