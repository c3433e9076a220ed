/*
 * Implements a floodlight that can be mounted on any face. Its block state stores the mount face
 * plus a sideways flag, while the aim angle lives on TileEntityFloodlight. Placement picks the
 * mount from the clicked face. Then setPlacedBy and screwdriver use call setAngle on the server,
 * which copies the actor's pitch into the entity and notifies clients.
 */
package com.selnera.blocks.machine;

import com.selnera.api.energymk2.EnergyCaps;
import com.selnera.api.energymk2.EnergyHandler;
import com.selnera.tileentity.machine.TileEntityFloodlight;
import com.selnera.tileentity.ModDecoBlockEntities;
import com.selnera.blocks.TickingEntityBlock;
import com.selnera.capability.CapabilityBlock;
import com.selnera.capability.MachineCaps;
import com.selnera.interfaces.ToolInteractionHandler;
import com.selnera.interfaces.ToolType;
import com.selnera.platform.Caps;
import com.selnera.registration.RegistryHandle;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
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
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class FloodlightBlock extends Block implements TickingEntityBlock, ToolInteractionHandler,
    CapabilityBlock {

  // 0-5: the face it is mounted on; 6-7: floor or ceiling mount turned sideways
  public static final IntegerProperty FACING = IntegerProperty.create("facing", 0, 7);

  public FloodlightBlock(BlockBehaviour.Properties properties) {
    super(properties);
    registerDefaultState(stateDefinition.any().setValue(FACING, 1));
  }

  @Override
  protected void createBlockStateDefinition(
      StateDefinition.Builder<Block, BlockState> builder) {
    builder.add(FACING);
  }

  @Override
  protected RenderShape getRenderShape(BlockState state) {
    return RenderShape.MODEL;
  }

  @Override
  public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
    return new TileEntityFloodlight(pos, state);
  }

  @Override
  public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
    // get3DDataValue yields 0-5, so placement never sets 6 or 7; setAngle may add that offset
    // afterwards.
    return defaultBlockState().setValue(FACING, context.getClickedFace().get3DDataValue());
  }

  @Override
  public void setPlacedBy(Level level, BlockPos pos, BlockState state,
      @Nullable LivingEntity placer, ItemStack stack) {
    super.setPlacedBy(level, pos, state, placer, stack);
    if (!level.isClientSide() && placer != null) {
      // The true flag lets only this first aiming turn a floor or ceiling mount sideways.
      setAngle(level, pos, placer, true);
    }
  }

  @Override
  public boolean onToolUse(Level level, @Nullable Player player, BlockPos pos,
      @Nullable Direction side, Vec3 hit, ToolType tool) {
    // Only a non-spectator player holding a screwdriver re-aims, and both sides then return true.
    if (tool != ToolType.SCREWDRIVER || player == null || player.isSpectator()) {
      return false;
    }
    if (!level.isClientSide()) {
      setAngle(level, pos, player, false);
    }
    return true;
  }

  // Aims the light along the actor's pitch; when placing, also turns floor/ceiling mounts to the actor's facing
  private static void setAngle(Level level, BlockPos pos, LivingEntity actor,
      boolean updateMeta) {
    // Yaw is split into four quarters centred on multiples of 90 degrees and masked to 0-3: yaw 90
    // gives floor(1.5) = 1, and yaw -90 gives floor(-0.5) = -1, which & 3 turns into 3.
    int quadrant = Mth.floor((actor.getYRot() * 4.0F / 360.0F) + 0.5D) & 3;

    float pitch = actor.getXRot();

    if (!(level.getBlockEntity(pos) instanceof TileEntityFloodlight floodlight)) return;

    BlockState state = level.getBlockState(pos);
    // Modulo 6 maps the sideways values 6 and 7 back to their base mounts 0 and 1.
    int mount = state.getValue(FACING) % 6;
    BlockState changed = state;

    if (updateMeta) {
      // A mount on face 0 or 1 with the actor in quarter 0 or 2 becomes 6 or 7.
      if ((mount == 0 || mount == 1) && (quadrant == 0 || quadrant == 2)) {
        changed = state.setValue(FACING, mount + 6);
      }
    }

    // For these mount and quarter pairs the pitch is reflected, so a pitch of 30 becomes 150.
    if ((mount == 1 && (quadrant == 0 || quadrant == 1)) || (mount == 0 && (quadrant == 0 || quadrant == 3))) {
      pitch = 180F - pitch;
    }

    // Rounds to the nearest 5 degrees and negates: a pitch of 32 gives round(6.4) = 6, so rotation
    // is -30.
    floodlight.rotation = -Math.round(pitch / 5F) * 5F;

    if (floodlight.isOn) {
      floodlight.destroyLights();
    }
    floodlight.setChanged();

    // Either branch notifies clients; setBlock is needed only when the state itself changed.
    if (changed != state) {
      level.setBlock(pos, changed, Block.UPDATE_CLIENTS);
    } else {
      level.sendBlockUpdated(pos, state, state, Block.UPDATE_CLIENTS);
    }
  }

  @Override
  protected BlockState rotate(BlockState state, Rotation rotation) {
    int facing = state.getValue(FACING);
    // Rotation leaves up and down unchanged, so only wall mounts turn, and the sideways offset is
    // reapplied: 7 stays 7, while 2 (north) turned clockwise becomes 5 (east).
    var dir = rotation.rotate(Direction.from3DDataValue(facing % 6)).get3DDataValue();
    if (facing >= 6) dir += 6;
    return state.setValue(FACING, dir);
  }

  @Override
  protected BlockState mirror(BlockState state, Mirror mirror) {
    Direction forward = Direction.from3DDataValue(state.getValue(FACING) % 6);
    // The mirror is converted into the rotation it gives for the mount direction, and that
    // rotation is then applied.
    return state.rotate(mirror.getRotation(forward));
  }

  @Override
  public MachineCaps caps() {
    return MachineCaps.of(ModDecoBlockEntities.FLOODLIGHT).fe().powerIn().selfProvided();
  }

  @Override
  public void declareExtraCaps(RegistryHandle<? extends Block> self) {
    // Queues an energy receiver registration in Caps.pending that returns the entity only for the
    // side equal to its inputDirection, and null for every other side.
    Caps.pending.add(new Caps.Registration<>(
        EnergyCaps.RECEIVER,
        ModDecoBlockEntities.FLOODLIGHT,
        (be, side) -> side == be.inputDirection() ? be : null));
  }
}
