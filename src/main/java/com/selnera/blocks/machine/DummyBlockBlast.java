/*
 * A frame block whose TileEntityBlastDoorDummy stores, in target, the position of the door it
 * belongs to. Collision and use both look up that block entity and defer to BlastDoor with the
 * target. An open door removes the frame's collision, and using a frame toggles the door.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityBlastDoorDummy;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/** A frame block of a blast door; it points back at its door, forwards use to it and opens with it. */
public class DummyBlockBlast extends CompatBlock implements TickingBlock {

    /** While set, removing a frame block leaves its door standing. */
    public static boolean safeBreak = false;

    public DummyBlockBlast(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each frame block gets its own dummy entity; target is read from it below.
        return new TileEntityBlastDoorDummy(pos, state);
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // With no dummy block entity, or with a door BlastDoor reports closed, the normal shape
        // from super applies.
        return level.getBlockEntity(pos) instanceof TileEntityBlastDoorDummy dummy && BlastDoor.isOpen(level, dummy.target)
                ? Shapes.empty() : super.getCollisionShape(state, level, pos, ctx);
    }

    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The result of BlastDoor.toggle is returned as is, so the door decides success or
        // failure.
        if (level.getBlockEntity(pos) instanceof TileEntityBlastDoorDummy dummy) return BlastDoor.toggle(level, dummy.target);
        // PASS is returned when the frame has no dummy entity, so nothing is toggled and the
        // interaction can fall through.
        return InteractionResult.PASS;
    }
}
