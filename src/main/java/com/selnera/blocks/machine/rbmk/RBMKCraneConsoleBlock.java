/*
 * Console block for RBMK cranes, a multiblock whose core holds a BlockEntityCraneConsole. A
 * screwdriver use is claimed on both sides, and on the server the crane is turned through the core
 * entity.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.tileentity.machine.rbmk.BlockEntityCraneConsole;
import com.selnera.blocks.TickingEntityBlock;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.interfaces.ToolInteractionHandler;
import com.selnera.interfaces.ToolType;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** Console for RBMK cranes; a screwdriver rotates the crane. */
public class RBMKCraneConsoleBlock extends BlockMultiblockMachine implements TickingEntityBlock, ToolInteractionHandler {

    public RBMKCraneConsoleBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // MODEL draws the block from its regular block model.
        return RenderShape.MODEL;
    }

    @Override
    public boolean onToolUse(Level level, Player player, BlockPos pos, @Nullable Direction side, Vec3 hit, ToolType tool) {
        if (tool != ToolType.SCREWDRIVER) return false;
        // The pattern check skips the rotation when the position holds no crane console entity,
        // yet the tool use is still reported as handled.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof BlockEntityCraneConsole crane) {
            crane.rotateCrane();
        }
        return true;
    }

    @Override
    public int[] getDimensions() {
        // These extents and the offset below are read by the multiblock base; they differ from the
        // operator console's values of {3, 0, 0, 1, 2, 2} and 0.
        return new int[] {1, 0, 1, 1, 1, 1};
    }

    @Override
    public int getOffset() {
        return 1;
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityCraneConsole(pos, state);
    }
}
