package com.selnera.blocks.generic;

import com.selnera.items.block.ItemBlockDecoVariant;

import dev.golem.core.world.CompatBlock;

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

/** The fleshy wall of a glyphid hive, plain, infested or irradiated. */
public class BlockGlyphid extends CompatBlock {

    public static final EnumProperty<HiveType> TYPE = EnumProperty.create("type", HiveType.class);

    /** The hive kinds, in the order of their item variants. */
    public enum HiveType implements StringRepresentable {
        NORMAL("normal"), INFESTED("infested"), RAD("rad");

        private static final HiveType[] VALUES = values();

        private final String name;

        HiveType(String name) {
            this.name = name;
        }

        /** The kind of an item variant; anything out of range wraps into the list. */
        public static HiveType of(int variant) {
            return VALUES[Math.floorMod(variant, VALUES.length)];
        }

        @Override
        public String getSerializedName() {
            return name;
        }
    }

    public BlockGlyphid(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(TYPE, HiveType.NORMAL));
    }

    /** The variant of a hive item, or 0 for any other stack. */
    public static int variantOf(ItemStack stack) {
        return stack.getItem() instanceof ItemBlockDecoVariant item ? item.variant(stack) : 0;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(TYPE);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(TYPE, HiveType.of(variantOf(context.getItemInHand())));
    }

    @Override
    protected ItemStack onPickBlock(BlockGetter level, BlockPos pos, BlockState state) {
        return ItemBlockDecoVariant.stackOf(this, state.getValue(TYPE).ordinal());
    }
}
