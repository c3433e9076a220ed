package com.selnera.blocks.turret;

import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.blocks.multiblock.BlockMultiblockCore;
import com.selnera.lib.ForgeDirection;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A turret: its core stands on a two by two base of {@link BlockTurretPad} cells; the turret's
 * block entity does the aiming and firing. Power plugs in at the sides and bottom of the base.
 */
public abstract class TurretBaseNT extends BlockMultiblockCore implements IEnergyConnectorBlock {

    /** The outline of the core and the pads. */
    public static final VoxelShape SHAPE = Shapes.block();

    protected TurretBaseNT(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Whether power may plug into the turret base at {@code pos} from {@code dir}: anywhere but the top. */
    public static boolean padConnects(BlockGetter world, BlockPos pos, ForgeDirection dir) {
        return dir != ForgeDirection.UP && dir != ForgeDirection.UNKNOWN;
    }

    @Override
    public int[] getDimensions() {
        return new int[] {0, 0, 1, 0, 1, 0};
    }

    @Override
    public int getOffset() {
        return 0;
    }

    @Override
    protected BlockState cellStateOfKind(int kind, Direction facing, int shapeId) {
        return ModTurretBlocks.turret_pad.get().defaultBlockState();
    }

    @Override
    public boolean canConnect(BlockGetter level, BlockPos pos, ForgeDirection face) {
        return padConnects(level, pos, face);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
