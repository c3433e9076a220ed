/*
 * Registers paired compress and decompress recipes for ten storage blocks, once per run, through
 * declare(), then recipes(), then pair() for each block.
 */
package com.selnera.blocks;

import dev.golem.core.dejson.Crafting;

/**
 * Terrain and misc storage blocks: compress/decompress recipes pairing each block with its item.
 */
public final class TerrainDeclarations {
    private static final String NS = "hbm";
    private static boolean declared;

    private TerrainDeclarations() {
    }

    public static final int GRASS_TINT = 0x63A948;

    public static void declare() {
        if (declared) return;
        declared = true;
        recipes();
    }

    private static void recipes() {
        pair("block_tcalloy", "hbm:ingot_tcalloy");
        pair("block_cdalloy", "hbm:ingot_cdalloy");
        pair("block_coke_coal", "hbm:coke_coal");
        pair("block_coke_lignite", "hbm:coke_lignite");
        pair("block_coke_petroleum", "hbm:coke_petroleum");
        pair("block_fallout", "hbm:falloutitem");
        pair("block_waste", "hbm:nuclear_waste");
        pair("block_australium", "hbm:ingot_australium");
        pair("block_yellowcake", "hbm:powder_yellowcake");
        pair("block_lithium", "hbm:lithium");
    }

    /**
     * block is a bare path and item a full id: pair("block_lithium", "hbm:lithium") yields
     * terrain_block_lithium from hbm:lithium to hbm:block_lithium and terrain_block_lithium_unpack
     * back, so block names must be unique to keep the recipe ids distinct.
     */
    private static void pair(String block, String item) {
        Crafting.compress(NS, "terrain_" + block, item, "hbm:" + block);
        Crafting.decompress(NS, "terrain_" + block + "_unpack", "hbm:" + block, item);
    }
}
