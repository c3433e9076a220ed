/*
 * Keeps one of five lightstone variants in a single block state property and converts between that
 * property, an integer variant and items. Placement takes the variant from the held item, while
 * drops and pick-block turn the state's ordinal back into an item through
 * ModDecoBlocks.lightstoneItem. The enum's declaration order is therefore what ties item variants
 * to placed states.
 */
package com.selnera.blocks.generic;

import com.selnera.blocks.ModDecoBlocks;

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
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.LootParams;

/// Lightstone block whose variants are held in the [#TYPE] state property.
public final class BlockLightstone extends CompatBlock {

    public static final EnumProperty<LightstoneType> TYPE = EnumProperty.create("type", LightstoneType.class);

    public enum LightstoneType implements StringRepresentable {
        UNREFINED("unrefined"),
        TILE("tile"),
        BRICKS("bricks"),
        BRICKS_CHISELED("bricks_chiseled"),
        CHISELED("chiseled");

        /**
         * Cached once so that type() does not copy the values array on every call.
         */
        public static final LightstoneType[] VALUES = values();

        private final String name;

        LightstoneType(String name) {
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            return name;
        }
    }

    public BlockLightstone(BlockBehaviour.Properties p) {
        super(p);
        registerDefaultState(stateDefinition.any().setValue(TYPE, LightstoneType.UNREFINED));
    }

    /**
     * The ordinal is the integer variant, so reordering or inserting constants changes which item
     * an already placed state drops.
     */
    public static int variant(BlockState state) {
        return state.getValue(TYPE).ordinal();
    }

    public static LightstoneType type(int variant) {
        LightstoneType[] values = LightstoneType.VALUES;
        // floorMod wraps any input into 0..4 instead of throwing: variant 7 gives BRICKS (7 mod 5
        // = 2) and -1 gives CHISELED.
        return values[Math.floorMod(variant, values.length)];
    }

    public BlockState stateForVariant(int variant) {
        return defaultBlockState().setValue(TYPE, type(variant));
    }

    /// Uses the variant of a [MaterialCompletionBlockItem], or the first variant otherwise.
    public BlockState stateForItem(ItemStack stack) {
        // Any other item, including a plain block item, falls back to variant 0, which is
        // UNREFINED.
        int variant = stack.getItem() instanceof MaterialCompletionBlockItem items
                ? items.variant() : 0;
        return stateForVariant(variant);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return stateForItem(context.getItemInHand());
    }

    /// Drops the item of this state's variant.
    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        return List.of(ModDecoBlocks.lightstoneItem(variant(state)));
    }

    /**
     * Uses the same mapping as getDrops, so picking the block yields the item that the state would
     * drop.
     */
    protected ItemStack onPickBlock(BlockGetter level, BlockPos pos, BlockState state) {
        return ModDecoBlocks.lightstoneItem(variant(state));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Without TYPE here, the setValue calls in the constructor and stateForVariant would
        // throw, because the state would have no such property.
        builder.add(TYPE);
    }
}
