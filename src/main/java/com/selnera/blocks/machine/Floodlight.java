/*
 * Defines a floodlight block with no block model, whose state stores the attached face (FACING)
 * and a FLIP flag. The beam's pitch is kept in TileEntityFloodlight. On placement, and later with
 * a screwdriver, setAngle reads the user's yaw and pitch and stores the pitch, rounded to 5
 * degrees, in that block entity. It also turns off any active lights and marks the data as
 * changed. Only the placement call may set FLIP, and only on floor or ceiling mounts.
 */
package com.selnera.blocks.machine;

import com.selnera.api.block.IToolable;
import com.selnera.tileentity.machine.TileEntityFloodlight;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Floodlight block: facing = 6 attachment directions × flip; the beam rotation lives in the
 * block entity, quantised to 5° and set from the player's look angles on placement or with a
 * screwdriver.
 */
public class Floodlight extends CompatBlock implements IToolable, TickingBlock {

    /**
     * All six directions are allowed, since the light can be attached to any face.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;
    public static final BooleanProperty FLIP = BooleanProperty.create("flip");

    public Floodlight(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.UP).setValue(FLIP, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, FLIP);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // An INVISIBLE render shape means no block model is drawn, so the block entity must render
        // the light.
        return RenderShape.INVISIBLE; // not drawn as a block model
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityFloodlight(pos, state);
    }

    /** Facing ordinal, plus 6 when flipped. */
    public static int meta(BlockState state) {
        // Packs the state into a number from 0 to 11; for example UP (ordinal 1) with FLIP set
        // gives 7.
        return state.getValue(FACING).ordinal() + (state.getValue(FLIP) ? 6 : 0);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // Takes the clicked face as the facing, so clicking the top of a block gives UP.
        return defaultBlockState().setValue(FACING, context.getClickedFace());
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Placement passes true so FLIP may be set, while the screwdriver passes false and leaves
        // FLIP untouched.
        if (placer != null) setAngle(level, pos, placer, true);
    }

    @Override
    public boolean onScrew(Level level, Player player, BlockPos pos, Direction side, Vec3 hit, InteractionHand hand, ToolType tool) {
        // Other tool types return false, so the use is not handled here.
        if (tool != ToolType.SCREWDRIVER) return false;
        setAngle(level, pos, player, false);
        return true;
    }

    /** Aims the floodlight from the entity's look angles and re-syncs the block entity. */
    public void setAngle(Level level, BlockPos pos, LivingEntity player, boolean updateMeta) {
        // Splits the yaw into four quarters: 90 degrees gives floor(1.5) = 1, and -90 gives
        // floor(-0.5) = -1, which the mask turns into 3.
        int i = (Mth.floor(player.getYRot() * 4.0F / 360.0F + 0.5D)) & 0x3;
        float rotation = player.getXRot();
        if (!(level.getBlockEntity(pos) instanceof TileEntityFloodlight floodlight)) return;
        BlockState state = level.getBlockState(pos);
        // Ordinals 0 and 1 are DOWN and UP, the only mounts where the yaw quarter matters.
        int meta = state.getValue(FACING).ordinal();
        if (meta == 0 || meta == 1) {
            // Quarters 0 and 2 set FLIP to true, and nothing here ever sets it back to false.
            if ((i == 0 || i == 2) && updateMeta) {
                level.setBlock(pos, state.setValue(FLIP, true), Block.UPDATE_ALL);
            }
            // In these quarters the pitch is reflected, so 30 becomes 150.
            if (meta == 1 && (i == 0 || i == 1)) rotation = 180.0F - rotation;
            if (meta == 0 && (i == 0 || i == 3)) rotation = 180.0F - rotation;
        }
        // Rounds to the nearest 5 degrees and negates the result: a pitch of 32 gives round(6.4) =
        // 6, then 30, then -30.
        floodlight.rotation = -(Math.round(rotation / 5.0F) * 5.0F);
        // Lights placed at the old angle are removed before the new rotation is marked changed and
        // synced.
        if (floodlight.isOn) floodlight.destroyLights();
        floodlight.setChanged();
        floodlight.dataChanged();
    }

    @Override
    protected void onBlockRemoved(BlockState state, Level level, BlockPos pos, boolean movedByPiston) {
        // Intentionally does nothing.
    }

    public BlockState rotate(BlockState state, Rotation rotation) {
        // Only FACING turns, and rotation leaves UP and DOWN as they are, so FLIP and floor or
        // ceiling mounts stay unchanged.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // Mirroring reuses rotate through the rotation the mirror gives for the current facing.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }
}
