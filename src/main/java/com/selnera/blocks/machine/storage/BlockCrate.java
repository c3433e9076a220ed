/*
 * Horizontal-facing, ticking storage crate whose TileEntityCrate is built from the CrateType given
 * to the constructor. FACING follows the placing player and structure rotation or mirroring. A
 * player breaking it goes through CrateKeepContents.breakLoose. Empty-hand use yields to lock
 * tools, then refuses players the lockable entity denies, and only then asks BlockMenus to open
 * the menu.
 */
package com.selnera.blocks.machine.storage;

import com.selnera.blocks.generic.CrateKeepContents;
import com.selnera.inventory.BlockMenus;
import com.selnera.tileentity.machine.TileEntityLockableBase;
import com.selnera.tileentity.machine.storage.CrateType;
import com.selnera.tileentity.machine.storage.TileEntityCrate;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/** Storage crate; its size comes from its crate type. A padlock locks it against all but a matching key. */
public class BlockCrate extends CompatBlock implements TickingBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * Set once in the constructor and handed to every entity this block makes, so each crate type
     * needs its own block instance.
     */
    private final CrateType type;

    public BlockCrate(BlockBehaviour.Properties properties, CrateType type) {
        super(properties);
        this.type = type;
        // North until placement sets a facing; this is valid here because the Block constructor
        // has already built the FACING state definition.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The entity takes this block's CrateType rather than anything in the state, so the
        // inventory size follows the block; the state only carries the facing.
        return new TileEntityCrate(type, pos, state);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // The front faces the player who places it.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // For example, a CLOCKWISE_90 turn moves a north-facing crate to face east.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // The facing turns by 180 only when it lies on the mirrored axis: FRONT_BACK flips east to
        // west but leaves north alone.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    protected void onPlayerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // With the keep-contents option off the crate spills here; otherwise its drop keeps them.
        CrateKeepContents.breakLoose(level, pos, state, player);
    }

    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // A lock tool in the main hand works on the lock instead; a locked crate opens only for a matching key.
        if (TileEntityLockableBase.LOCK_TOOLS.test(player.getMainHandItem())) return InteractionResult.TRY_WITH_EMPTY_HAND;
        // A non-lockable entity skips this check. A denied player gets SUCCESS, so the click
        // counts as handled while no menu opens.
        if (level.getBlockEntity(pos) instanceof TileEntityLockableBase crate && !crate.canAccess(player)) return InteractionResult.SUCCESS;
        // Reached when no lock tool is held and access is granted or the entity is not lockable;
        // BlockMenus chooses the result.
        return BlockMenus.openOnUse(level, pos, player);
    }
}
