/*
 * Defines a vending machine built on the multiblock machine base, with a SNACKS state that chooses
 * between the snack pool and the soda pool. When the item is placed, the variant number of the
 * stack decides SNACKS for both the core and the part above it. Using a coin token consumes one
 * token, reads FACING and SNACKS from the core state and drops a random item from the matching
 * ItemPool in front of the machine. Drops and the pick-block stack turn SNACKS back into the
 * matching variant stack, so the variant survives being broken and placed again.
 */
package com.selnera.blocks.machine;

import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.itempool.ItemPool;
import com.selnera.items.ModItems;
import com.selnera.items.block.ItemBlockDecoVariant;
import com.selnera.sound.ModGunSounds;
import com.selnera.tileentity.deco.TileEntityVendingMachine;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * Vending machine whose variant (soda or snacks) comes from the ItemBlockDecoVariant value of the
 * placed stack and is dropped back as that variant. Right-click with a coin token consumes it and
 * dispenses one item from the matching pool.
 */
public class BlockVendingMachine extends BlockMultiblockMachine {

    /** True for the snack-vending variant. */
    public static final BooleanProperty SNACKS = BooleanProperty.create("snacks");

    public BlockVendingMachine(BlockBehaviour.Properties properties) {
        super(properties);
        // Builds on defaultBlockState() rather than stateDefinition.any(), so the defaults the
        // parent set, such as FACING, are kept.
        registerDefaultState(defaultBlockState().setValue(SNACKS, Boolean.FALSE));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The parent's properties must be added first, because FACING is read from the core state
        // in onUseItem.
        super.createBlockStateDefinition(builder);
        builder.add(SNACKS);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        // Only the core part gets a TileEntityVendingMachine, and the other parts are left to the
        // multiblock base.
        return new TileEntityVendingMachine(pos, state);
    }

    // Multiblock footprint; offset 0.
    @Override
    public int[] getDimensions() { return new int[]{1, 0, 0, 0, 0, 0}; }

    /**
     * A zero offset places the core at the clicked position, with the extra part above it.
     */
    @Override
    public int getOffset() { return 0; }

    /** Sets the snacks blockstate on both parts when an odd variant is placed. */
    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        if (level.isClientSide()) return;
        // Odd variants mean snacks, so variant 1 or 3 sets SNACKS while even variants leave the
        // soda default.
        boolean snacks = stack.getItem() instanceof ItemBlockDecoVariant variant && variant.variant(stack) % 2 == 1;
        if (!snacks) return;
        // The machine is two blocks tall, so the core and the block above it both get the flag,
        // which lets either part report the variant.
        for (BlockPos part : new BlockPos[]{pos, pos.above()}) {
            BlockState s = level.getBlockState(part);
            // A position that no longer holds this block is skipped, so a neighbour is never given
            // the SNACKS property.
            if (s.getBlock() == this) {
                level.setBlock(part, s.setValue(SNACKS, Boolean.TRUE), Block.UPDATE_CLIENTS);
            }
        }
    }

    /** A coin token is consumed and an item from the vend pool is dropped in front of the machine. */
    @Override
    protected InteractionResult onUseItem(BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, ItemStack held, BlockHitResult hit) {
        if (!held.isEmpty() && held.getItem() == ModItems.coin_token.get()) {
            // The token is removed before the side check, so the client shrinks the held stack at
            // once along with the server.
            held.shrink(1);
            if (level.isClientSide()) return InteractionResult.SUCCESS;
            // The clicked part may be the upper block, so facing and variant are read from the
            // core state.
            BlockPos core = coreOf(level, pos, state);
            if (core != null) {
                BlockState coreState = level.getBlockState(core);
                Direction dir = coreState.getValue(FACING);
                boolean snacks = coreState.getValue(SNACKS);
                ItemStack toDrop = ItemPool.getStack(snacks ? "POOL_SNACKS" : "POOL_SODA", level.getRandom());
                if (!toDrop.isEmpty()) {
                    // The item spawns 0.75 blocks from the centre in the facing direction. Facing
                    // north (stepZ -1), it lands at x+0.5 and z-0.25, just past the front face, at
                    // core height +0.25.
                    ItemEntity item = new ItemEntity(level, pos.getX() + 0.5 + dir.getStepX() * 0.75, core.getY() + 0.25, pos.getZ() + 0.5 + dir.getStepZ() * 0.75, toDrop);
                    level.addFreshEntity(item);
                }
                // Passing a null player plays the sound to everyone nearby, including the user.
                level.playSound(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, ModGunSounds.BOLT_OPEN.get(), SoundSource.BLOCKS, 1.0F, 0.75F);
            }
            return InteractionResult.SUCCESS;
        }
        // Any other item falls through, so the empty-hand use can still run.
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    private ItemStack stackFor(BlockState state) {
        // Meta 1 is snacks and 0 is soda, which matches the odd check made at placement.
        int meta = state.getValue(SNACKS) ? 1 : 0;
        // If the block's item is not an ItemBlockDecoVariant, a plain stack of the block is used
        // instead.
        return (asItem() instanceof ItemBlockDecoVariant variant) ? variant.of(meta) : new ItemStack(this);
    }

    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // The loot table and params are ignored, and each call gives back exactly one stack of the
        // current variant.
        return List.of(stackFor(state));
    }

    protected ItemStack onPickBlock(BlockGetter level, BlockPos pos, BlockState state) {
        // Pick-block gives the same variant stack as the drop.
        return stackFor(state);
    }
}
