/*
 * A lightstone block with five finishes kept in a single enum-valued block-state property. The
 * enum ordinal is the integer variant: placement reads it from the held item, and drops and
 * pick-block pass it back to the item lookup. Because of this, the order of the enum constants
 * defines which item belongs to which state.
 */
package com.selnera.blocks.material;

import dev.golem.core.world.CompatBlock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.storage.loot.LootParams;

public final class BlockLightstone extends CompatBlock {
    /**
     * Reordering or inserting constants shifts every ordinal, so existing variant numbers would
     * map to different finishes.
     */
    public enum LightstoneType implements StringRepresentable {
        UNREFINED("unrefined"),
        TILE("tile"),
        BRICKS("bricks"),
        BRICKS_CHISELED("bricks_chiseled"),
        CHISELED("chiseled");

        /**
         * A shared copy of the constants; type below makes its own call to values() instead.
         */
        public static final LightstoneType[] VALUES = values();

        private final String name;

        LightstoneType(String name) {
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            // This name is the value written for the "type" state property.
            return name;
        }
    }

    public static final EnumProperty<LightstoneType> TYPE = EnumProperty.create("type", LightstoneType.class);

    public BlockLightstone(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(TYPE, LightstoneType.UNREFINED));
    }

    public static int variant(BlockState state) {
        // The variant is the plain ordinal, from UNREFINED as 0 up to CHISELED as 4.
        return state.getValue(TYPE).ordinal();
    }

    /**
     * Uses floorMod over the five constants, so any integer resolves. For example, 7 becomes 2
     * (BRICKS) and -1 becomes 4 (CHISELED).
     */
    public static LightstoneType type(int variant) {
        LightstoneType[] values = LightstoneType.values();
        return values[Math.floorMod(variant, values.length)];
    }

    public BlockState stateForVariant(int variant) {
        return defaultBlockState().setValue(TYPE, type(variant));
    }

    public BlockState stateForItem(ItemStack stack) {
        // Items other than MaterialCompletionBlockItem fall back to variant 0, so the placed block
        // is UNREFINED.
        int variant = stack.getItem() instanceof MaterialCompletionBlockItem item ? item.variant() : 0;
        return stateForVariant(variant);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return stateForItem(context.getItemInHand());
    }

    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // Loot parameters are ignored. The drop is always one stack for the block's current
        // variant, the same stack pick-block returns.
        return List.of(MaterialCompletionRegistrations.lightstoneItem(variant(state)));
    }

    @Override
    protected ItemStack onPickBlock(BlockGetter level, BlockPos pos, BlockState state) {
        return MaterialCompletionRegistrations.lightstoneItem(variant(state));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(TYPE);
    }
}
