package com.selnera.blocks.generic;

import com.selnera.blocks.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

/** Concrete that ages, then turns into broken concrete, possibly dropping a chunk off one side */
public class BlockUberConcrete extends Block {

    public static final IntegerProperty DAMAGE = IntegerProperty.create("damage", 0, 15);

    public BlockUberConcrete(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(DAMAGE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(new Property[]{DAMAGE});
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // nextInt(age + 1) == 0: 1/1 for age 0, 1/16 for age 15
        int age = state.getValue(DAMAGE);
        // The chance to advance shrinks with age: always at age 0, one in 16 at age 15, so older
        // concrete ages more slowly.
        if (random.nextInt(age + 1) != 0) return;

        // DAMAGE tops out at 15, so only a fully aged block goes on to break down.
        if (age < 15) {
            level.setBlock(pos, state.setValue(DAMAGE, age + 1), Block.UPDATE_ALL);
            return;
        }

        // Fully aged: break down
        level.removeBlock(pos, false);

        BlockState brokenState = ModBlocks.CONCRETE_SUPER_BROKEN.get().defaultBlockState();

        // Below is air: just replace in place
        if (level.isEmptyBlock(pos.below())) {
            level.setBlockAndUpdate(pos, brokenState);
            return;
        }

        // Try the 4 horizontal directions in random order for a falling chunk
        int unexplored = 0b1111; // bitfield of horizontal directions, indexed by 2D data value

        while (unexplored != 0) {
            // randomly pick one of the remaining bits
            int pick = random.nextInt(Integer.bitCount(unexplored));
            int pick_bit = unexplored;
            // Each pass clears the lowest set bit, so after pick passes the lowest remaining bit
            // is the chosen one.
            for (int i = 0; i < pick; i++) { pick_bit &= (pick_bit-1); }
            // Converts the chosen bit to its index, 0 to 3, which is used as the 2D data value.
            pick_bit = Integer.numberOfTrailingZeros(pick_bit);

            // Then remove that bit from unexplored
            unexplored &= ~(1<<pick_bit);

            Direction horizontal = Direction.from2DDataValue(pick_bit);
            BlockPos falling_block_pos = pos.relative(horizontal);

            // Then check if it's a valid falling chunk position
            if (!level.isEmptyBlock(falling_block_pos)) continue; // Occupied already, nothing can be placed there.
            if (!level.isEmptyBlock(falling_block_pos.below())) continue; // Needs air below for the chunk to fall into.

            // Okay so actually place it here
            FallingBlockEntity entity = FallingBlockEntity.fall(level, falling_block_pos, brokenState);
            // A starting time above zero keeps the new falling entity from being discarded on its
            // first tick.
            entity.time = 2;

            // Damage is 2 per block fallen, capped at 40.
            entity.setHurtsEntities(2.0f, 40);
            // No item drop when the chunk breaks
            entity.disableDrop();

            // Only one chunk per breakdown
            return;
        }

        // Did not place any chunks, so just replace in place
        level.setBlockAndUpdate(pos, brokenState);
    }
}
