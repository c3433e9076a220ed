package com.selnera.blocks.turret;

import com.selnera.lib.ForgeDirection;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * An artillery turret: the core stands in the middle of a three by three emplacement of
 * {@link BlockTurretEmplacement} cells. Power plugs in at the sides and bottom.
 */
public abstract class TurretBaseArtillery extends TurretBaseNT {

    protected TurretBaseArtillery(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Whether power may plug into the emplacement at {@code pos} from {@code dir}: anywhere but the top. */
    public static boolean emplacementConnects(BlockGetter world, BlockPos pos, ForgeDirection dir) {
        return padConnects(world, pos, dir);
    }

    @Override
    public int[] getDimensions() {
        return new int[] {0, 0, 1, 1, 1, 1};
    }

    @Override
    public int getOffset() {
        return 1;
    }

    @Override
    protected BlockState cellStateOfKind(int kind, Direction facing, int shapeId) {
        return ModTurretBlocks.turret_emplacement.get().defaultBlockState();
    }
}
