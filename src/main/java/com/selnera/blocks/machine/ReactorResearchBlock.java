/*
 * Defines the research reactor core: a short multiblock whose core shows bubbles in adjacent water
 * on the client and opens the reactor menu on the server. The bubble check reuses
 * TileEntityReactorResearch.hasWater, so the particles follow the same water rule as the block
 * entity.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityReactorResearch;
import com.selnera.tileentity.ModNuclearMiscBlockEntities;
import com.selnera.blocks.TickingEntityBlock;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.capability.CapabilityBlock;
import com.selnera.capability.MachineCaps;
import com.selnera.handler.BossSpawnHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The research reactor core. Right-clicking the core opens its menu.
 */
public class ReactorResearchBlock extends BlockMultiblockMachine implements TickingEntityBlock, CapabilityBlock {

    /**
     * The four horizontal faces checked for water.
     */
    private static final Direction[] BUBBLE_SIDES = { Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST };

    public ReactorResearchBlock(final BlockBehaviour.Properties props) {
        super(props);
    }

    /**
     * Spawns a rising bubble next to each horizontal side that has water.
     */
    @Override
    public void animateTick(final BlockState state, final Level level, final BlockPos pos, final RandomSource random) {
        // Keeps whatever client animation the multiblock base adds before the bubbles are added.
        super.animateTick(state, level, pos, random);
        final float centerX = pos.getX() + 0.5F;
        final float centerY = pos.getY() + 0.5F;
        final float centerZ = pos.getZ() + 0.5F;
        for (final Direction side : BUBBLE_SIDES) {
            // Each side is tested on its own, so a core fully surrounded by water can spawn up to
            // four bubbles per animation tick.
            if (!TileEntityReactorResearch.hasWater(level, pos.relative(side))) continue;
            // The first guesses place the bubble at random inside the neighbouring cell. Only the
            // coordinate across the face survives; the one along the face axis is replaced below.
            double x = centerX + side.getStepX() + random.nextDouble() - 0.5D;
            final double y = centerY + random.nextDouble() - 0.5D;
            double z = centerZ + side.getStepZ() + random.nextDouble() - 0.5D;
            final double travel = random.nextDouble();
            // The axis coordinate is pinned to the shared face and pushed outward by up to 0.125.
            // For example, EAST with pos x = 10 gives centerX = 10.5, so x = 11.0 + 0.125 ×
            // travel, which lies in [11.0, 11.125).
            if (side.getStepX() != 0) x = centerX + 0.5D * side.getStepX() + 0.125D * travel * side.getStepX();
            else z = centerZ + 0.5D * side.getStepZ() + 0.125D * travel * side.getStepZ();
            // The particle has only an upward speed of 0.2 and no sideways drift.
            level.addParticle(ParticleTypes.BUBBLE, x, y, z, 0.0D, 0.2D, 0.0D);
        }
    }

    @Override
    protected InteractionResult useAtCore(final BlockState coreState, final Level level, final BlockPos core,
                                          final Player player, final BlockHitResult hit) {
        // The client only reports success; marking the player and opening the menu happen on the
        // server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // Sneaking neither opens the menu nor marks the player.
        if (player.isShiftKeyDown()) return InteractionResult.SUCCESS;
        // Opening the research reactor marks the player for the FBI.
        BossSpawnHandler.markFBI(player);
        // The menu opens only when the core's block entity provides one; otherwise the click
        // passes through.
        if (level.getBlockEntity(core) instanceof final MenuProvider mp) {
            openCoreMenu(player, core, mp);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    @Override
    public int[] getDimensions() {
        return new int[] {2, 0, 0, 0, 0, 0};
    }

    @Override
    public int getOffset() {
        return 0;
    }

    @Override
    protected BlockEntity createCoreBlockEntity(final BlockPos pos, final BlockState state) {
        return new TileEntityReactorResearch(pos, state);
    }

    @Override
    public MachineCaps caps() {
        // Only item access is exposed, keyed to the research reactor block entity type, with no
        // power or fluid handling.
        return MachineCaps.of(ModNuclearMiscBlockEntities.REACTOR_RESEARCH).items();
    }
}
