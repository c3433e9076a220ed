/*
 * A small plant whose behaviour comes from its Type. The CD0 and CD1 kinds need dead dirt below;
 * the others need flower ground. On one random tick in ten, a CD0 becomes the CD1 flower, and a
 * CD1 with air above is handed to the CD2 tall plant's placeAt; other kinds do nothing on random
 * ticks. Type also builds each kind's id and texture path from its lowercased name.
 */
package com.selnera.blocks.generic;

import com.selnera.blocks.ModTerrainBlocks;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A small flower. The cadmium-loving kinds grow only on dead or oily dirt, and grow on from the
 * seedling to the young plant to the tall plant.
 */
public class BlockNTMFlower extends BlockTerrainPlant {

    public enum Type {
        FOXGLOVE(false), TOBACCO(false), NIGHTSHADE(false), WEED(true), CD0(false), CD1(false);

        private final boolean tinted;

        Type(boolean tinted) {
            this.tinted = tinted;
        }

        public String id() {
            // Locale.ROOT keeps the lowercasing independent of the system locale; CD0 gives
            // plant_flower_cd0.
            return "plant_flower_" + name().toLowerCase(Locale.ROOT);
        }

        public String texture() {
            return "hbm:blocks/plant_flower." + name().toLowerCase(Locale.ROOT);
        }

        /** Whether the flower takes the colour of the grass around it. */
        public boolean tinted() {
            return tinted;
        }

        boolean needsDeadDirt() {
            // Only these two kinds form the staged growth line, and only they need dead dirt.
            return this == CD0 || this == CD1;
        }
    }

    /**
     * A centred 6 by 6 pixel footprint, 10 pixels tall.
     */
    private static final VoxelShape SHAPE = Block.box(5, 0, 5, 11, 10, 11);

    public final Type type;

    public BlockNTMFlower(BlockBehaviour.Properties properties, Type type) {
        super(properties);
        this.type = type;
    }

    @Override
    protected boolean canStay(BlockState state, LevelReader level, BlockPos pos) {
        BlockState below = level.getBlockState(pos.below());
        return type.needsDeadDirt() ? isDeadDirt(below) : isFlowerGround(below);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (random.nextInt(10) != 0) return;
        if (type == Type.CD0) {
            level.setBlock(pos, ModTerrainBlocks.plant_flower(Type.CD1).defaultBlockState(), Block.UPDATE_ALL);
        } else if (type == Type.CD1 && level.getBlockState(pos.above()).isAir()) {
            BlockTallPlant tall = ModTerrainBlocks.plant_tall(BlockTallPlant.Type.CD2);
            tall.placeAt(level, pos);
        }
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
