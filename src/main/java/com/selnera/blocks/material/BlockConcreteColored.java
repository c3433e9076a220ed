/*
 * A concrete block that stores its dye color in one block-state property and maps between that
 * property and an integer variant. The variant comes from the held item when placing, and is fed
 * back to the item lookup when dropping or picking the block. This keeps the placed state and the
 * item form of each color in step.
 */
package com.selnera.blocks.material;

import dev.golem.core.world.CompatBlock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.storage.loot.LootParams;

public final class BlockConcreteColored extends CompatBlock {
    /**
     * The state defaults to white, and that is also the state for any item that carries no
     * variant.
     */
    public static final EnumProperty<DyeColor> COLOR = EnumProperty.create("color", DyeColor.class);

    public BlockConcreteColored(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(COLOR, DyeColor.WHITE));
    }

    /**
     * Wraps any integer onto the dye color list with floorMod, so out-of-range variants never
     * throw. With the sixteen dye colors, 17 picks index 1 and -1 picks the last color.
     */
    public static DyeColor color(int variant) {
        DyeColor[] values = DyeColor.values();
        return values[Math.floorMod(variant, values.length)];
    }

    /**
     * Wraps the index the same way as color, so a variant of 24 also lands on index 8 and gets
     * "silver".
     */
    public static String legacyName(int variant) {
        return Math.floorMod(variant, DyeColor.values().length) == 8 ? "silver" : color(variant).getSerializedName();
    }

    public static int variant(BlockState state) {
        return state.getValue(COLOR).getId();
    }

    public BlockState stateForVariant(int variant) {
        return defaultBlockState().setValue(COLOR, color(variant));
    }

    public BlockState stateForItem(ItemStack stack) {
        // Stacks whose item is not a MaterialCompletionBlockItem fall back to variant 0, giving
        // the default white color.
        int variant = stack.getItem() instanceof MaterialCompletionBlockItem item ? item.variant() : 0;
        return stateForVariant(variant);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return stateForItem(context.getItemInHand());
    }

    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // Loot parameters are ignored, so the drop is always exactly one stack matching the
        // block's color id.
        return List.of(MaterialCompletionRegistrations.concreteColoredItem(state.getValue(COLOR).getId()));
    }

    @Override
    protected ItemStack onPickBlock(BlockGetter level, BlockPos pos, BlockState state) {
        return MaterialCompletionRegistrations.concreteColoredItem(variant(state));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(COLOR);
    }
}
