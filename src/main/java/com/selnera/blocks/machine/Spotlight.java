package com.selnera.blocks.machine;

import com.selnera.blocks.generic.SpotlightBeams;
import com.selnera.tileentity.deco.TileEntityDecoModel;

import dev.golem.core.world.CompatBlock;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import org.jspecify.annotations.Nullable;

/**
 * Spotlight fixture mounted on the face it was placed against. A lit spotlight casts a beam of
 * {@link SpotlightBeam} blocks out of its front; a redstone signal swaps it for its unlit twin,
 * and losing the signal swaps it back. A broken fixture casts no beam.
 */
public class Spotlight extends CompatBlock implements EntityBlock, ISpotlight {

    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;
    public static final BooleanProperty BROKEN = BooleanProperty.create("broken");

    /** The lamp kinds; each has its own model part and beam colour. */
    public enum LightType {
        INCANDESCENT(SpotlightBeams.META_YELLOW),
        FLUORESCENT(SpotlightBeams.META_GREEN),
        HALOGEN(SpotlightBeams.META_BLUE);

        /** The colour index of the beam blocks this kind places. */
        public final int beamColor;

        LightType(int beamColor) {
            this.beamColor = beamColor;
        }
    }

    public final int range;
    public final LightType type;
    public final boolean on;
    private final Supplier<Block> off;
    private final Supplier<Block> onBlock;

    public Spotlight(BlockBehaviour.Properties properties, int range, LightType type, boolean on,
                     Supplier<Block> off, Supplier<Block> onBlock) {
        super(properties);
        this.range = range;
        this.type = type;
        this.on = on;
        this.off = off;
        this.onBlock = onBlock;
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.DOWN).setValue(BROKEN, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, BROKEN);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityDecoModel(pos, state);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // The lamp shines away from the face it is mounted on.
        return defaultBlockState().setValue(FACING, context.getClickedFace());
    }

    /** The model part drawn for this lamp; fluorescent tubes join up with their neighbours. */
    public String getPartName(int connections) {
        return switch (type) {
            case INCANDESCENT -> "CageLamp";
            case HALOGEN -> "FloodLamp";
            case FLUORESCENT -> switch (connections) {
                case 0 -> "FluoroSingle";
                case 1 -> "FluoroCap";
                default -> "FluoroMid";
            };
        };
    }

    @Override
    public int getBeamLength() {
        return range;
    }

    @Override
    public boolean lights(BlockState state, Direction side) {
        return on && !state.getValue(BROKEN) && side == state.getValue(FACING);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (level.isClientSide()) return;
        if (lights(state, state.getValue(FACING))) {
            SpotlightBeams.propagateBeam(level, pos, state.getValue(FACING), range, type.beamColor);
        }
        updatePower(state, level, pos);
    }

    @Override
    protected void onBlockRemoved(BlockState state, Level level, BlockPos pos, boolean movedByPiston) {
        // The beam goes with the lamp; a twin placed in its stead casts its own again.
        if (!level.isClientSide() && lights(state, state.getValue(FACING))) {
            SpotlightBeams.unpropagateBeam(level, pos, state.getValue(FACING));
        }
    }

    @Override
    protected void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, boolean movedByPiston) {
        if (!level.isClientSide()) updatePower(state, level, pos);
    }

    /** Swaps in the unlit twin while powered and the lit one while not. */
    private void updatePower(BlockState state, Level level, BlockPos pos) {
        boolean powered = level.hasNeighborSignal(pos);
        if (powered != on) return;
        Block twin = powered ? off.get() : onBlock.get();
        if (twin != this) {
            level.setBlock(pos, twin.defaultBlockState().setValue(FACING, state.getValue(FACING))
                    .setValue(BROKEN, state.getValue(BROKEN)), Block.UPDATE_ALL);
        }
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }
}
