package com.selnera.blocks.generic;

import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.ModDecoContent;
import com.selnera.blocks.ModDungeonBlocks;
import com.selnera.items.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A keyhole hidden in stone. A red key turned in it from the side opens the red room behind it: a
 * hollow chamber of red brick with a pedestal holding one of the red crate's treasures. A cracked
 * key breaks in the lock; the keyhole stays behind as an opened keyhole in red brick.
 */
public class BlockKeyhole extends Block {

    /** The room's width and depth, and its height, walls included. */
    private static final int SIZE = 9;
    private static final int HEIGHT = 5;

    public BlockKeyhole(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, BlockHitResult hit) {
        boolean cracked = stack.is(ModItems.key_red_cracked.get());
        Direction side = hit.getDirection();
        if (!(cracked || stack.is(ModItems.key_red.get())) || side.getAxis().isVertical()) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (cracked) stack.consume(1, player);
        // The room lies behind the keyhole, away from the player, its floor two blocks down.
        generateRoom(level, pos.relative(side.getOpposite(), SIZE / 2).below(2), level.getRandom());
        level.setBlock(pos, ModDungeonBlocks.stone_keyhole_meta.get().defaultBlockState()
                .setValue(BlockRedBrickKeyhole.FACING, side), Block.UPDATE_ALL);
        level.playSound(null, pos, SoundEvents.IRON_DOOR_OPEN, SoundSource.BLOCKS, 1.0F, 1.0F);
        return InteractionResult.SUCCESS;
    }

    /** Builds the room around floor centre {@code center}: red brick shell marked on the inside, air within, pedestal in the middle. */
    private static void generateRoom(Level level, BlockPos center, RandomSource random) {
        int half = SIZE / 2;
        BlockState brick = ModDecoContent.brick_red.get().defaultBlockState();
        for (int i = -half; i <= half; i++) {
            for (int j = 0; j < HEIGHT; j++) {
                for (int k = -half; k <= half; k++) {
                    BlockPos at = center.offset(i, j, k);
                    Direction inward = inward(i, j, k, half);
                    if (inward == null) {
                        level.setBlock(at, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                    } else {
                        // Edges and corners show no mark; each face of the room is marked towards the inside.
                        int faces = (Math.abs(i) == half ? 1 : 0) + (j == 0 || j == HEIGHT - 1 ? 1 : 0) + (Math.abs(k) == half ? 1 : 0);
                        level.setBlock(at, brick.setValue(BlockRedBrick.FACING, inward).setValue(BlockRedBrick.PLAIN, faces > 1),
                                Block.UPDATE_ALL);
                    }
                }
            }
        }
        BlockPos pedestal = center.above();
        level.setBlock(pedestal, ModDungeonBlocks.pedestal.get().defaultBlockState(), Block.UPDATE_ALL);
        if (level.getBlockEntity(pedestal) instanceof BlockPedestal.ItemHolder holder) {
            List<ItemStack> pool = CrateContents.poolOf(ModBlocks.CRATE_RED.get());
            holder.setItem(pool.get(random.nextInt(pool.size())).copy());
        }
    }

    /** The direction into the room for a shell position, or null inside the room. */
    private static Direction inward(int i, int j, int k, int half) {
        if (j == 0) return Direction.UP;
        if (j == HEIGHT - 1) return Direction.DOWN;
        if (i == -half) return Direction.EAST;
        if (i == half) return Direction.WEST;
        if (k == -half) return Direction.SOUTH;
        if (k == half) return Direction.NORTH;
        return null;
    }
}
