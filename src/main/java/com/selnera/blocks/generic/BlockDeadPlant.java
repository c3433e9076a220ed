package com.selnera.blocks.generic;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A dead plant: what grows on contaminated ground. It stands on grass, dirt, waste earth and dead or oily dirt. */
public class BlockDeadPlant extends BlockTerrainPlant {

    public enum Type {
        GENERIC, GRASS, FLOWER, BIG_FLOWER, FERN;

        public String id() {
            return "plant_dead_" + name().toLowerCase(Locale.ROOT);
        }

        public String texture() {
            return "hbm:blocks/plant_dead." + name().toLowerCase(Locale.ROOT);
        }
    }

    private static final VoxelShape SHAPE = Block.box(2, 0, 2, 14, 13, 14);

    public final Type type;

    public BlockDeadPlant(BlockBehaviour.Properties properties, Type type) {
        super(properties);
        this.type = type;
    }

    @Override
    protected boolean canStay(BlockState state, LevelReader level, BlockPos pos) {
        return isDeadPlantGround(level.getBlockState(pos.below()));
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
