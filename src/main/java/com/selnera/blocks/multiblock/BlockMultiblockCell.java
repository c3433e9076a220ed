package com.selnera.blocks.multiblock;

import dev.golem.core.world.CompatBlock;

import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * An invisible single-block part of a multiblock machine. A cell never
 * stores a core reference: it always looks its core up through
 * {@link MultiblockSurface#coreOfCell} and forwards use, drops, removal
 * and explosions to that core.
 */
public class BlockMultiblockCell extends CompatBlock {

    /**
     * Properties for the shared cell block: cells cannot be pushed by
     * pistons.
     */
    public static BlockBehaviour.Properties rigid(BlockBehaviour.Properties p) {
        return p.pushReaction(PushReaction.BLOCK);
    }

    public BlockMultiblockCell(BlockBehaviour.Properties settings) {
        super(settings);
    }

    // Cells have no model of their own.
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    // Light passes through the cell.
    protected boolean isLightTransparent(BlockState state) {
        return true;
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter world, BlockPos pos,
            CollisionContext ctx) {
        // While walk-out is enabled, the owning core may let some entities
        // pass through its cells.
        if (BlockMultiblockCore.walkOutAfterPlacing) {
            // Walk-out lookups resolve the owner through the cell's core, so a cell with no
            // resolvable core keeps its normal collision.
            BlockPos corePos = MultiblockSurface.coreOfCell(world, pos);
            MultiblockCoreBlock owner = corePos == null ? null
                    : MultiblockSurface.foldedCore(world.getBlockState(corePos));
            // Both a missing core position and a core state that does not fold to a core fall
            // through to the default shape.
            if (owner != null && owner.ignoresCollisionFor(ctx)) return Shapes.empty();
        }
        return super.getCollisionShape(state, world, pos, ctx);
    }

    /**
     * Empty-hand use is forwarded to the core, so the machine can be
     * used from any of its cells.
     */
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos,
            Player player, BlockHitResult hit) {
        BlockPos corePos = MultiblockSurface.coreOfCell(level, pos);
        // With no core the cell passes, and the game may still try the empty-hand interaction.
        if (corePos == null) return InteractionResult.TRY_WITH_EMPTY_HAND;
        BlockState coreState = level.getBlockState(corePos);
        MultiblockCoreBlock block = MultiblockSurface.foldedCore(coreState);
        return block == null ? InteractionResult.TRY_WITH_EMPTY_HAND
                : block.useAtCore(coreState, level, corePos, player, hit);
    }

    @Override
    protected void onBlockRemoved(BlockState state, Level level, BlockPos pos, boolean movedByPiston) {
        // Removal is reported only on the server; client-side removal of a cell does nothing here.
        if (level instanceof ServerLevel serverLevel) {
            BlockMultiblockCore.foldedCellRemoved(serverLevel, pos, movedByPiston);
        }
    }

    /**
     * Breaking a cell drops the owning core's resources, as long as the
     * player would normally get drops.
     */
    @Override
    protected void onPlayerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        // Creative or drop-blocking players, and players without the right tool for the cell
        // state, get no core drops.
        if (playerPreventsBlockDrops(player) || !player.hasCorrectToolForDrops(state)) return;
        BlockMultiblockCore.FoldedOwner owner = MultiblockSurface.ownerOf(serverLevel, pos);
        if (owner == null) return;
        // Drops use the core's state and block entity but land at the broken cell's position.
        Block.dropResources(owner.state(), serverLevel, pos,
                serverLevel.getBlockEntity(owner.pos()), player, player.getMainHandItem());
    }

    protected boolean onExplosion(BlockState state, ServerLevel level, BlockPos pos,
            Explosion explosion, BiConsumer<ItemStack, BlockPos> onHit) {
        BlockMultiblockCore.FoldedOwner owner = MultiblockSurface.ownerOf(level, pos);
        // Returning false means the cell had no owner and the blast is not forwarded.
        if (owner == null) return false;
        owner.block().onExplosionHitAtCore(owner.state(), level, owner.pos(), explosion, onHit);
        return true;
    }
}
