package com.selnera.blockentity.network;

import com.selnera.blocks.ModBlockEntities;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class SubstationBlockEntity extends PylonBaseBlockEntity {

    /** Wire mounts spread along the X axis. */
    private static final Vec3[] X_MOUNTS = mountsAlong(new Vec3(1, 0, 0));
    /** The same, spread along the Z axis. */
    private static final Vec3[] Z_MOUNTS = mountsAlong(new Vec3(1, 0, 0).yRot((float) (Math.PI / 2)));

    public SubstationBlockEntity(final BlockPos pos, final BlockState state) {
        super(ModBlockEntities.SUBSTATION.get(), pos, state);
    }

    /** Four mounts along the given arm, offset around the block centre at mount height. */
    private static Vec3[] mountsAlong(final Vec3 arm) {
        final double[] offsets = {0.5, 1.5, -0.5, -1.5};
        final Vec3[] mounts = new Vec3[offsets.length];
        for (int i = 0; i < offsets.length; i++) {
            final double o = offsets[i];
            // An offset of 1.5 on the X arm gives (2.0, 5.25, 0.5), 1.5 blocks east of the block
            // centre.
            mounts[i] = new Vec3(0.5 + o * arm.x, 5.25, 0.5 + o * arm.z);
        }
        return mounts;
    }

    @Override
    public int wireFamily() {
        return 4;
    }

    @Override
    public Vec3[] wireMounts() {
        // Mounts run across the facing direction.
        final Direction facing = getBlockState().getValue(MultiblockCoreBlock.FACING);
        // A block facing along X gets mounts spread along Z, and any other facing gets mounts
        // along X.
        return facing.getAxis() == Direction.Axis.X ? Z_MOUNTS : X_MOUNTS;
    }

    @Override
    public double wireReach() {
        return 20.0;
    }

    @Override
    protected Vec3 wireCenter() {
        final BlockPos p = getBlockPos();
        // Same height and centre as the mounts, so reach is measured from the middle of the mount
        // row.
        return new Vec3(p.getX() + 0.5, p.getY() + 5.25, p.getZ() + 0.5);
    }
}
