/*
 * Defines a small decorative plant block with one fixed hitbox and a placement rule. The rule
 * accepts the overworld substrate tag or any of three mod dirt blocks. The nested Type enum
 * derives each variant's block id and texture path from its lowercased constant name.
 */
package com.selnera.blocks.generic;

import com.selnera.blocks.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import java.util.Locale;

/** A bare plant that can stand on overworld substrate or on waste, oily and dead dirt. */
public class DeadPlantBlock extends VegetationBlock {
    /**
     * Block.column builds a box 12 pixels wide, centred horizontally, reaching from the bottom up
     * to 13 pixels.
     */
    private static final VoxelShape SHAPE = Block.column(12.0, 0.0, 13.0);

    /** The kinds of dead plant, each registered as its own block. */
    public enum Type {
        GENERIC, GRASS, FLOWER, BIG_FLOWER, FERN;

        public String id() {
            return "plant_dead_" + name().toLowerCase(Locale.ROOT);
        }

        public String texture() {
            // Uses a dot separator, so BIG_FLOWER gives hbm:blocks/plant_dead.big_flower.
            return "hbm:blocks/plant_dead." + name().toLowerCase(Locale.ROOT);
        }
    }

    public final Type type;

    public DeadPlantBlock(BlockBehaviour.Properties props, Type type) {
        super(props);
        this.type = type;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        // The state checked is the supporting block's state. A block fails the test unless it
        // carries the tag or is one of the three listed dirt blocks.
        return state.is(BlockTags.SUBSTRATE_OVERWORLD)
                || state.is(ModBlocks.WASTE_EARTH.get())
                || state.is(ModBlocks.DIRT_OILY.get())
                || state.is(ModBlocks.DIRT_DEAD.get());
    }
}
