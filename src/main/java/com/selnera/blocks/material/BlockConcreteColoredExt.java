/*
 * Concrete block carrying eight kinds in its TYPE state, with each kind's ordinal tied to an item
 * variant. Placement reads the variant from a MaterialCompletionBlockItem in hand and wraps it
 * into range. Drops and pick-block turn the ordinal back into an item through
 * MaterialCompletionRegistrations.concreteColoredExtItem, so the enum order and the item variants
 * must stay aligned.
 */
package com.selnera.blocks.material;

import dev.golem.core.world.CompatBlock;

import java.util.List;
import java.util.Locale;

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

/** Concrete in the extra colours and patterns, one state per {@link EnumConcreteType}; each has its own item. */
public final class BlockConcreteColoredExt extends CompatBlock {

    /** The kinds, in the order of their item variants. */
    public enum EnumConcreteType implements StringRepresentable {
        /**
         * Order matters: the ordinal is the item variant, so reordering or inserting a kind
         * changes which item each state drops.
         */
        MACHINE, MACHINE_STRIPE, INDIGO, PURPLE, PINK, HAZARD, SAND, BRONZE;

        /**
         * Cached so that placement does not copy values() each time.
         */
        public static final EnumConcreteType[] VALUES = values();

        @Override
        public String getSerializedName() {
            // For example, MACHINE_STRIPE is stored as machine_stripe.
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public static final EnumProperty<EnumConcreteType> TYPE = EnumProperty.create("type", EnumConcreteType.class);

    public BlockConcreteColoredExt(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(TYPE, EnumConcreteType.MACHINE));
    }

    private static int variant(BlockState state) {
        return state.getValue(TYPE).ordinal();
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Any other item in hand counts as variant 0, which is MACHINE.
        int variant = context.getItemInHand().getItem() instanceof MaterialCompletionBlockItem item ? item.variant() : 0;
        // floorMod keeps any number in range: 9 gives 1, MACHINE_STRIPE, and -1 gives 7, BRONZE.
        return defaultBlockState().setValue(TYPE, EnumConcreteType.VALUES[Math.floorMod(variant, EnumConcreteType.VALUES.length)]);
    }

    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // The loot params are ignored; the drop is always the single item for the state's variant.
        return List.of(MaterialCompletionRegistrations.concreteColoredExtItem(variant(state)));
    }

    @Override
    protected ItemStack onPickBlock(BlockGetter level, BlockPos pos, BlockState state) {
        return MaterialCompletionRegistrations.concreteColoredExtItem(variant(state));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(TYPE);
    }
}
