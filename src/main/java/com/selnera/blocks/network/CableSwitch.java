/*
 * Makes a cable block whose boolean state decides whether it is part of the power graph: switching
 * on joins it on all sides through BlockCable, switching off takes it out. The state is written to
 * the level before the graph is joined or left. Placing a switch that is already on joins the
 * graph too, while flips within the same block rely on setOn alone. Neighbour changes only
 * invalidate cached graph endpoints, and only on the server.
 */
package com.selnera.blocks.network;

import com.selnera.tileentity.network.TileEntityCableSwitch;
import com.selnera.uninos.graph.LevelNodeGraph;

import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/** A power switch: a piece of cable that conducts only while {@link #ON}. Using it flips it. */
public class CableSwitch extends CompatBlock implements EntityBlock {

    public static final BooleanProperty ON = BooleanProperty.create("on");

    public CableSwitch(BlockBehaviour.Properties properties) {
        super(properties);
        // Off by default, so a freshly placed switch does not conduct until it is used.
        registerDefaultState(stateDefinition.any().setValue(ON, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ON);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityCableSwitch(pos, state);
    }

    /** Puts the switch at {@code pos} into {@code on}, joining or leaving the power graph with it. */
    protected void setOn(Level level, BlockPos pos, BlockState state, boolean on) {
        // An unchanged value returns before any write or graph call, so asking for the current
        // state twice never joins or leaves the graph a second time.
        if (state.getValue(ON) == on) return;
        level.setBlock(pos, state.setValue(ON, on), Block.UPDATE_ALL);
        // On joins through all sides at once; off removes the position from the graph entirely.
        if (on) BlockCable.joinPowerGraph(level, pos, BlockCable.ALL_SIDES);
        else BlockCable.leavePowerGraph(level, pos);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // The oldState check skips changes within this block, such as setOn's own write, so a
        // switch turned on by use joins the graph through setOn only, not here as well.
        if (!oldState.is(this) && state.getValue(ON)) BlockCable.joinPowerGraph(level, pos, BlockCable.ALL_SIDES);
    }

    @Override
    protected void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, boolean movedByPiston) {
        // Only a ServerLevel holds the graph, so on the client a neighbour change does nothing.
        if (level instanceof ServerLevel server) LevelNodeGraph.invalidateEndpointsAt(server, pos);
    }

    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide()) {
            // Read from the state passed in before the write, so the click pitch below matches the
            // new value.
            boolean on = !state.getValue(ON);
            setOn(level, pos, state, on);
            // A null player sends the click to everyone nearby, the user included; pitch is 0.6
            // when switching on and 0.5 when switching off.
            level.playSound(null, pos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 0.3F, on ? 0.6F : 0.5F);
        }
        // SUCCESS on both sides, so the client treats the use as handled even though only the
        // server flips the state.
        return InteractionResult.SUCCESS;
    }
}
