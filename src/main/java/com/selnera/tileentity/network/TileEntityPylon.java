/*
 * Energy pylon with one wire connection and a single mount point centred 5.5 blocks above its
 * base. It allows wires up to 25 long and accepts connections from every direction except down.
 */
package com.selnera.tileentity.network;

import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.ModEnergyNetBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class TileEntityPylon extends TileEntityPylonBase {
    public TileEntityPylon(BlockPos pos, BlockState state) {
        super(ModEnergyNetBlockEntities.PYLON.get(), pos, state);
    }

    @Override
    public ConnectionType getConnectionType() {
        return ConnectionType.SINGLE;
    }

    @Override
    public Vec3[] getMountPos() {
        return new Vec3[] {
                new Vec3(0.5, 5.5, 0.5)
        };
    }

    @Override
    public double getMaxWireLength() {
        return 25;
    }

    @Override
    public boolean canConnect(ForgeDirection dir) {
        return dir != ForgeDirection.DOWN;
    }

    @Override
    protected int getCellMask(int i) {
        // Returns the same mask for every i, with bits 2 through 5 set (0b111100).
        return 0x3C; //SIDES
    }
}
