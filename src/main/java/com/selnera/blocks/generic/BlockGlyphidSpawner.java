/*
 * A glyphid hive spawner block keeps a hive type in its block state and has a spawner block
 * entity. The type is read from the placed item's variant and written back into the picked item.
 * Breaking it drops glyphid eggs rather than the block.
 */
package com.selnera.blocks.generic;

import com.selnera.items.ModItems;
import com.selnera.items.block.ItemBlockDecoVariant;
import com.selnera.tileentity.deco.TileEntityGlyphidSpawner;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.storage.loot.LootParams;

import org.jspecify.annotations.Nullable;

public class BlockGlyphidSpawner extends CompatBlock implements TickingBlock {

    /**
     * One static java.util.Random, shared by all instances and separate from the level's
     * RandomSource, rolls the egg count.
     */
    private static final Random RAND = new Random();

    public BlockGlyphidSpawner(BlockBehaviour.Properties properties) {
        super(properties);
        // NORMAL is the hive type used whenever no other state is chosen.
        registerDefaultState(stateDefinition.any().setValue(BlockGlyphid.TYPE, BlockGlyphid.HiveType.NORMAL));
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BlockGlyphid.TYPE);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityGlyphidSpawner(pos, state);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // The item's variant index is mapped to a hive type by HiveType.of, which is the reverse
        // of stackFor's use of the type's ordinal.
        return defaultBlockState().setValue(BlockGlyphid.TYPE,
                BlockGlyphid.HiveType.of(BlockGlyphid.variantOf(context.getItemInHand())));
    }

    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // The base count is 1 to 3 plus whatever fortune bonus OreDrops gives the loot params; a
        // roll of 2 with a bonus of 1 drops 4 eggs.
        return List.of(new ItemStack(ModItems.egg_glyphid.get(), 1 + RAND.nextInt(3) + OreDrops.fortune(params)));
    }

    private ItemStack stackFor(BlockState state) {
        // Only an ItemBlockDecoVariant item can carry the hive type; any other item falls back to
        // a plain stack of this block.
        return (this.asItem() instanceof ItemBlockDecoVariant item)
                ? item.of(state.getValue(BlockGlyphid.TYPE).ordinal())
                : new ItemStack(this);
    }

    protected ItemStack onPickBlock(BlockGetter level, BlockPos pos, BlockState state) {
        return stackFor(state);
    }
}
