/*
 * Abstract base for standalone nukes that handles facing, placer tracking, the menu and redstone
 * triggering the same way as NukeBomb2Block, and also performs detonation itself. explode needs a
 * ready TileEntityNukeBomb at the position. It takes the radius from the subclass's radiusFor,
 * empties the bomb's slots and removes the block. It then spawns an explosion entity and, if
 * enabled in BombConfig, a mushroom cloud entity at the block centre. Subclasses provide
 * newBlockEntity and radiusFor, and may override noRadiation and createCloud.
 */
package com.selnera.blocks.bomb;

import com.selnera.config.BombConfig;
import com.selnera.entity.effect.EntityNukeTorex;
import com.selnera.entity.logic.NukeExplosionMK5Entity;
import com.selnera.interfaces.IBomb;
import com.selnera.tileentity.bomb.TileEntityNukeBomb;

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
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/** Base block for the standalone nukes: right-click opens the bomb GUI, redstone/direct calls
 *  route through {@link #explode} to the block's {@link TileEntityNukeBomb}. Subclasses own
 *  their {@link #newBlockEntity} factory and their radius. */
public abstract class NukeBombBlock extends CompatBlock implements TickingBlock, IBomb {

    /** Horizontal facing as 2 = north, 3 = south, 4 = west, 5 = east. */
    public static final IntegerProperty FACING = IntegerProperty.create("facing", 2, 5);

    protected NukeBombBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Defaults to facing 2 (north) until placement sets the real value.
        registerDefaultState(stateDefinition.any().setValue(FACING, 2));
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE; // BER renders the model
    }

    /**
     * Narrowing the return type to TileEntityNukeBomb lets setPlacedBy and explode expect that
     * type at the block's position.
     */
    @Override
    public abstract TileEntityNukeBomb newBlockEntity(BlockPos pos, BlockState state);

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // Opposite of the player's horizontal look, so a player facing east (5) gets a block
        // facing west (4).
        return defaultBlockState().setValue(FACING,
                legacyFacing(context.getHorizontalDirection().getOpposite()));
    }

    /** Maps a horizontal direction to the {@link #FACING} value. */
    private static int legacyFacing(Direction direction) {
        // NORTH, and any vertical input, map to 2, keeping the result within FACING's 2 to 5.
        return switch (direction) {
            case SOUTH -> 3;
            case WEST -> 4;
            case EAST -> 5;
            default -> 2;
        };
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Non-player placers leave placerID unset, so a later redstone blast has no placer to
        // credit.
        if (placer instanceof Player player && level.getBlockEntity(pos) instanceof TileEntityNukeBomb bomb)
            bomb.placerID = player.getUUID();
    }

    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // Sneaking passes the interaction on rather than opening the menu.
        if (player.isShiftKeyDown()) return InteractionResult.TRY_WITH_EMPTY_HAND;
        if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof MenuProvider provider)
            Menus.openWithPos(serverPlayer, provider, pos);
        return InteractionResult.SUCCESS;
    }

    // redstone detonation
    @Override
    protected void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block block, boolean movedByPiston) {
        // Redstone supplies no detonator, so detonatorId is null and ignite credits the blast to
        // the stored placer.
        if (!level.isClientSide() && level.hasNeighborSignal(pos)) explode(level, pos, null);
    }

    @Override
    public BombReturnCode explode(Level level, BlockPos pos, @Nullable Entity detonator) {
        // Derives the UUID from the entity when one is given; with a null entity both detonator
        // arguments are null.
        return explode(level, pos, detonator, detonator == null ? null : detonator.getUUID());
    }

    @Override
    public BombReturnCode explode(Level level, BlockPos pos, @Nullable Entity detonator, @Nullable UUID detonatorId) {
        // Client calls change nothing and report UNDEFINED; only the server detonates.
        if (level.isClientSide()) return BombReturnCode.UNDEFINED;
        // A missing block entity, or one that is not ready, returns ERROR_MISSING_COMPONENT before
        // any state is changed.
        if (!(level.getBlockEntity(pos) instanceof TileEntityNukeBomb bomb) || !bomb.isReady())
            return BombReturnCode.ERROR_MISSING_COMPONENT;

        // Radius and placer are read before clearSlots, because radiusFor works from the loaded
        // components that clearing removes.
        int radius = radiusFor(bomb);
        UUID placer = bomb.placerID;
        bomb.clearSlots(); // components are consumed by the blast
        // The block is removed before the blast is spawned, and the block entity goes with it,
        // which is why the placer was copied out first.
        level.removeBlock(pos, false);
        ignite(level, pos, radius, detonatorId, placer);
        return BombReturnCode.DETONATED;
    }

    /** Blast radius derived from the loaded components. */
    protected abstract int radiusFor(TileEntityNukeBomb bomb);

    /** Whether the blast skips radiation. */
    protected boolean noRadiation() {
        return false;
    }

    private void ignite(Level level, BlockPos pos, int radius, @Nullable UUID detonatorId, @Nullable UUID placer) {
        // Pitch is randomised between 0.9 and 1.0.
        level.playSound(null, pos, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS,
                1.0F, level.getRandom().nextFloat() * 0.1F + 0.9F);
        // The blast is centred on the middle of the block, e.g. pos (10, 64, -3) gives (10.5,
        // 64.5, -2.5); noRadiation picks the factory.
        NukeExplosionMK5Entity mk5 = noRadiation()
                ? NukeExplosionMK5Entity.statFacNoRad(level, radius, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5)
                : NukeExplosionMK5Entity.statFac(level, radius, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
        // An explicit detonator id takes precedence over the placer; if both are null, the
        // entity's detonator stays null.
        mk5.detonator = detonatorId != null ? detonatorId : placer;
        // Chunk loading starts only if the world accepted the entity.
        if (level.addFreshEntity(mk5)) mk5.startChunkLoading();
        // The cloud is optional and uses the same radius as the blast.
        if (BombConfig.enableNukeClouds) {
            EntityNukeTorex torex = createCloud(level, pos, radius); // radius-scaled mushroom cloud
            if (level.addFreshEntity(torex)) torex.startChunkLoading();
        }
    }

    protected EntityNukeTorex createCloud(Level level, BlockPos pos, int radius) {
        // Uses the same block-centre coordinates as the blast; subclasses can override this to
        // change the cloud.
        return EntityNukeTorex.statFac(level, pos.getX() + 0.5, pos.getY() + 0.5,
                pos.getZ() + 0.5, radius);
    }

    public BlockState rotate(BlockState state, Rotation rotation) {
        // FACING values match the Direction 3D data values, so this round trip is exact and stays
        // horizontal.
        return state.setValue(FACING,
                rotation.rotate(Direction.from3DDataValue(state.getValue(FACING))).get3DDataValue());
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // Same round trip as rotate, applied to the mirror's direction mapping.
        return state.setValue(FACING,
                mirror.mirror(Direction.from3DDataValue(state.getValue(FACING))).get3DDataValue());
    }
}
