/*
 * Defines a block with one RUSTED flag that creates a TileEntitySoyuzCapsule for each position and
 * hands an empty-hand use to BlockMenus.openOnUse. RUSTED defaults to false and nothing here
 * changes it, so a rusted capsule arises only from a state set elsewhere, for example when one is
 * placed with that state directly.
 */
package com.selnera.blocks.machine;

import com.selnera.inventory.BlockMenus;
import com.selnera.tileentity.machine.storage.TileEntitySoyuzCapsule;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/** A landed Soyuz capsule holding its cargo; RUSTED marks the old ones found in the world. */
public class SoyuzCapsule extends CompatBlock implements TickingBlock {

    /**
     * Registered in createBlockStateDefinition; this class only ever writes false, in the default
     * state.
     */
    public static final BooleanProperty RUSTED = BooleanProperty.create("rusted");

    public SoyuzCapsule(BlockBehaviour.Properties properties) {
        super(properties);
        // Placed capsules start not rusted.
        registerDefaultState(stateDefinition.any().setValue(RUSTED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(RUSTED);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // One block entity for each position, whatever the RUSTED value.
        return new TileEntitySoyuzCapsule(pos, state);
    }

    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Every empty-hand use, sneaking or not, goes to BlockMenus, and its result is returned
        // unchanged.
        return BlockMenus.openOnUse(level, pos, player);
    }
}
