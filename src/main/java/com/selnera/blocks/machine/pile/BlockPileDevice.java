/*
 * Pile device block that packs its variant and horizontal facing into a single META value. variant
 * and facing unpack it, and placement packs it from the held item and the player's direction. The
 * block entity, menu and drop are all chosen from the variant. Because the drop goes through
 * pileDeviceItem, breaking a device gives back the item that places the same variant.
 */
package com.selnera.blocks.machine.pile;

import com.selnera.inventory.BlockMenus;
import com.selnera.tileentity.machine.pile.TileEntityPileControl;
import com.selnera.tileentity.machine.pile.TileEntityPileLoader;
import com.selnera.tileentity.machine.pile.TileEntityPileVent;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * Pile device: a loader (variant 0), vent (1) or control unit (2) set against the pile.
 * META is the variant times four plus the horizontal facing.
 */
public class BlockPileDevice extends CompatBlock implements TickingBlock {

    /**
     * Range 0..11 covers three variants times four facings, as meta = variant * 4 + facing. For
     * example, a vent (1) with facing value 2 gives 6.
     */
    public static final IntegerProperty META = IntegerProperty.create("meta", 0, 11);

    public BlockPileDevice(BlockBehaviour.Properties properties) {
        super(properties);
        // Meta 0 is a loader with facing value 0.
        registerDefaultState(stateDefinition.any().setValue(META, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(META);
    }

    public static int variant(BlockState state) {
        // Integer division drops the facing; meta 6 gives variant 1.
        return state.getValue(META) / 4;
    }

    public static Direction facing(BlockState state) {
        // The remainder keeps the 2D data value 0..3; meta 6 gives 2.
        return Direction.from2DDataValue(state.getValue(META) % 4);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // Any held item that is not a PileDeviceItem falls back to variant 0, the loader.
        int variant = context.getItemInHand().getItem() instanceof ModPileBlocks.PileDeviceItem item ? item.variant() : 0;
        // The device faces the player who places it.
        return defaultBlockState().setValue(META, variant * 4 + context.getHorizontalDirection().getOpposite().get2DDataValue());
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Chosen from the variant alone, so turning the device never changes its entity type.
        return switch (variant(state)) {
            case 0 -> new TileEntityPileLoader(pos, state);
            case 1 -> new TileEntityPileVent(pos, state);
            // Covers every variant other than 0 and 1; with META capped at 11, that means only
            // variant 2.
            default -> new TileEntityPileControl(pos, state);
        };
    }

    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Every variant opens its menu the same way; BlockMenus.openOnUse decides the result.
        return BlockMenus.openOnUse(level, pos, player);
    }

    /**
     * The facing part of META is discarded, so the dropped item carries only the variant.
     */
    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // Each variant drops its own item.
        return List.of(ModPileBlocks.pileDeviceItem(variant(state)));
    }
}
