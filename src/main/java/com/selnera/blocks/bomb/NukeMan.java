/*
 * Implements the Man bomb as a standalone ticking block with its own integer facing, GUI and
 * detonation path. On placement it picks a facing from the placer's direction and stores the
 * placing player's UUID in the block entity. A redstone update or a remote call then goes through
 * explode, which checks readiness, empties and removes the block, and calls detonate with the
 * detonator's UUID or, failing that, the placer's. detonate is static and spawns the MK5 explosion
 * and the optional cloud at any coordinates.
 */
package com.selnera.blocks.bomb;

import com.selnera.config.BombConfig;
import com.selnera.entity.effect.EntityNukeTorex;
import com.selnera.entity.logic.NukeExplosionMK5Entity;
import com.selnera.interfaces.IBomb;
import com.selnera.tileentity.bomb.TileEntityNukeMan;

import dev.golem.core.gui.Menus;
import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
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
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * The Man bomb block: facing 2-5, right-click opens its GUI, explodes on a redstone signal,
 * and can be detonated remotely.
 */
public class NukeMan extends CompatBlock implements TickingBlock, IBomb {

    /** Facing as a 3D data value: 2 north, 3 south, 4 west, 5 east. */
    public static final IntegerProperty FACING = IntegerProperty.create("facing", 2, 5);

    public NukeMan(BlockBehaviour.Properties properties) {
        super(properties);
        // New states start facing north (2).
        registerDefaultState(this.stateDefinition.any().setValue(FACING, 2));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // The block itself is not drawn by the block model renderer.
        return RenderShape.INVISIBLE;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityNukeMan(pos, state);
    }

    /** Picks the facing from the placer's horizontal direction. */
    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // The facing is a quarter turn from the placer's direction: looking south gives 5 (east),
        // west gives 3 (south), north gives 4 (west), and east or any other value gives 2 (north).
        int facing = switch (context.getHorizontalDirection()) {
            case SOUTH -> 5;
            case WEST -> 3;
            case NORTH -> 4;
            default -> 2;
        };
        return defaultBlockState().setValue(FACING, facing);
    }

    /** Records the placing player. */
    @Override
    public void setPlacedBy(Level world, BlockPos pos, BlockState state, @Nullable LivingEntity placer,
                            ItemStack stack) {
        super.setPlacedBy(world, pos, state, placer, stack);
        // Only a player placer is stored; any other placer leaves placerID as the block entity has
        // it. placerID later serves as the fallback blame for the blast.
        if (placer instanceof Player player && world.getBlockEntity(pos) instanceof TileEntityNukeMan nuke) {
            nuke.placerID = player.getUUID();
        }
    }

    /** Opens the GUI unless the player is sneaking. */
    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                                 BlockHitResult hit) {
        // The menu opens only on the server, only for a non-sneaking ServerPlayer, and only if the
        // block entity is a MenuProvider.
        if (!level.isClientSide() && !player.isShiftKeyDown() && player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof MenuProvider menu) {
            Menus.openWithPos(serverPlayer, menu, pos);
        }
        // Both sides return the same result: TRY_WITH_EMPTY_HAND for a sneaking player, otherwise
        // SUCCESS.
        return player.isShiftKeyDown() ? InteractionResult.TRY_WITH_EMPTY_HAND : InteractionResult.SUCCESS;
    }

    /** Explodes on a redstone signal. */
    @Override
    protected void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor, boolean moved) {
        // Any neighbour update while the block is powered retries detonation with no detonator, so
        // the placer gets the blame. A bomb that is not ready just returns an error, and the next
        // powered update tries again.
        if (!level.isClientSide() && level.hasNeighborSignal(pos)) {
            explode(level, pos, null);
        }
    }

    @Override
    public BombReturnCode explode(Level world, BlockPos pos, @Nullable Entity detonator) {
        return explode(world, pos, detonator, detonator == null ? null : detonator.getUUID());
    }

    @Override
    public BombReturnCode explode(Level world, BlockPos pos, @Nullable Entity detonator,
                                  @Nullable UUID detonatorId) {
        if (world.isClientSide()) return BombReturnCode.UNDEFINED;
        if (!(world.getBlockEntity(pos) instanceof TileEntityNukeMan man)) return BombReturnCode.UNDEFINED;
        if (!man.isReady()) return BombReturnCode.ERROR_MISSING_COMPONENT;
        // The placer UUID is read before clearSlots and removeBlock, and ignite receives it from
        // this local.
        UUID placerId = man.placerID;
        man.clearSlots();
        world.removeBlock(pos, false);
        ignite(world, detonatorId, pos, placerId);
        return BombReturnCode.DETONATED;
    }

    /** Attributes the blast to the detonator, else the placer. */
    private void ignite(Level world, @Nullable UUID detonatorId, BlockPos pos, @Nullable UUID placerId) {
        detonate(world, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                detonatorId != null ? detonatorId : placerId);
    }

    /**
     * Shared nuclear detonation: an MK5 explosion of the Man radius, plus a mushroom cloud when enabled.
     */
    public static void detonate(Level world, double x, double y, double z, @Nullable UUID spawner) {
        // Pitch is 0.9 plus up to 0.1 at random.
        world.playSound(null, x, y, z, SoundEvents.GENERIC_EXPLODE.value(),
                SoundSource.BLOCKS, 1.0F, world.getRandom().nextFloat() * 0.1F + 0.9F);

        // The radius is always BombConfig.manRadius, whichever caller reaches this.
        NukeExplosionMK5Entity ex = NukeExplosionMK5Entity.statFac(world, BombConfig.manRadius, x, y, z);
        // The detonator is set before the entity is added to the world.
        ex.detonator = spawner;
        // Chunk loading starts only if the level accepted the entity.
        if (world.addFreshEntity(ex)) {
            ex.startChunkLoading();
        }
        // With clouds disabled, only the explosion is spawned.
        if (BombConfig.enableNukeClouds) {
            EntityNukeTorex torex = EntityNukeTorex.statFac(world, x, y, z, BombConfig.manRadius);
            if (world.addFreshEntity(torex)) {
                torex.startChunkLoading();
            }
        }
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // Converts the stored 2-5 value to a Direction, rotates it and stores its data value
        // again: facing 2 (north) with CLOCKWISE_90 becomes 5 (east).
        return state.setValue(FACING, rotation.rotate(Direction.from3DDataValue(state.getValue(FACING))).get3DDataValue());
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // Makes the same round trip through Direction for mirroring: LEFT_RIGHT turns north (2)
        // into south (3).
        return state.setValue(FACING, mirror.mirror(Direction.from3DDataValue(state.getValue(FACING))).get3DDataValue());
    }
}
