/*
 * Gives plant blocks flat tint colors. Reeds get one fixed color. Every flower and tall-plant type
 * that reports itself as tinted shares a second fixed color. Neither color depends on block state.
 * Blocks are passed as suppliers, so they are looked up only when the tint code asks for them.
 */
package com.selnera.client;

import com.selnera.blocks.ModTerrainBlocks;
import com.selnera.blocks.generic.BlockNTMFlower;
import com.selnera.blocks.generic.BlockTallPlant;

import dev.golem.core.client.BlockTint;
import dev.golem.core.client.Tints;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * The terrain-dressing pillar's block tints: tinted flowers and tall plants share one GRASS and reeds one REEDS, both
 * flat constant colors.
 */
public final class TerrainClientRegistrations {

    private TerrainClientRegistrations() {
    }

    // tinted flowers and tall plants use the grass color; reeds their own fixed grey
    private static final BlockTint GRASS = new BlockTint() {
        @Override
        public int color(BlockState state) {
            // The same constant is returned for every state and every block using this tint.
            return -10245816;
        }

        @Override
        public Set<Property<?>> relevantProperties() {
            // The set is empty because color reads no property of the state.
            return Set.of();
        }
    };
    /**
     * Built the same way as GRASS but with a different constant.
     */
    private static final BlockTint REEDS = new BlockTint() {
        @Override
        public int color(BlockState state) {
            return -4210753;
        }

        @Override
        public Set<Property<?>> relevantProperties() {
            return Set.of();
        }
    };

    public static void registerBlockColors() {
        Tints.registerBlockTint(REEDS, ModTerrainBlocks.plant_reeds);
        // Holds suppliers rather than blocks, so nothing is resolved while the list is being
        // built.
        List<Supplier<? extends Block>> tinted = new ArrayList<>();
        for (BlockNTMFlower.Type t : BlockNTMFlower.Type.values()) {
            // Each lambda captures its own loop value t, so each supplier resolves the block for
            // its own type. Types with tinted() false are skipped.
            if (t.tinted()) tinted.add(() -> ModTerrainBlocks.plant_flower(t));
        }
        for (BlockTallPlant.Type t : BlockTallPlant.Type.values()) {
            if (t.tinted()) tinted.add(() -> ModTerrainBlocks.plant_tall(t));
        }
        // A raw Supplier array is used because Java cannot create an array of a generic type. If
        // no type is tinted, GRASS is registered with an empty array.
        Tints.registerBlockTint(GRASS, tinted.toArray(new Supplier[0]));
    }
}
