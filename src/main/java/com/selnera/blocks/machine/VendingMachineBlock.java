package com.selnera.blocks.machine;

import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.itempool.ItemPool;
import com.selnera.items.ModItems;
import com.selnera.sound.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Vending machine multiblock core. Using a coin token on it consumes the token
 * and dispenses a random item from the machine's item pool in front of the
 * clicked tile, played with the gun-bolt-open sound.
 */
public class VendingMachineBlock extends MultiblockCoreBlock {

    public final String pool;

    public VendingMachineBlock(BlockBehaviour.Properties properties, String pool) {
        super(properties);
        this.pool = pool;
    }

    @Override
    protected InteractionResult useItemOnAtCore(ItemStack stack, BlockState state, Level level,
                                                BlockPos core, Player player, InteractionHand hand,
                                                BlockHitResult hit) {
        // Only coin tokens act; other items pass so default handling goes on.
        if (stack.getItem() != ModItems.COIN_TOKEN.get()) return InteractionResult.PASS;
        // The token is consumed even when the pool produces nothing.
        stack.shrink(1);
        if (stack.isEmpty()) player.setItemInHand(hand, ItemStack.EMPTY);
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        ItemStack out = ItemPool.getStack(pool, level.getRandom());
        BlockPos p = hit.getBlockPos();
        if (!out.isEmpty()) {
            Direction f = state.getValue(FACING);
            // Spawns 0.75 blocks from the clicked tile's center along the facing, e.g. facing
            // east, x is p.x + 1.25, just outside that tile. Height uses the core, not the clicked
            // tile.
            double x = p.getX() + 0.5 + f.getStepX() * 0.75;
            double y = core.getY() + 0.25;
            double z = p.getZ() + 0.5 + f.getStepZ() * 0.75;
            level.addFreshEntity(new ItemEntity(level, x, y, z, out));
        }
        // The sound plays on every use, even when the pool yields an empty stack.
        level.playSound(null, p, ModSounds.GUN_BOLT_OPEN.get(), SoundSource.BLOCKS, 1.0F, 0.75F);
        return InteractionResult.SUCCESS;
    }
}
