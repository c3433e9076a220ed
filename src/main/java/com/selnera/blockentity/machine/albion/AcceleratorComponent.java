package com.selnera.blockentity.machine.albion;

import com.selnera.tileentity.machine.albion.TileEntityPASource;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** A part of the particle accelerator that a particle can travel through. */
public interface AcceleratorComponent {

    /** Whether a particle moving in {@code travelDirection} may enter this part at {@code cell}. */
    boolean canAcceptParticle(TileEntityPASource.Particle particle, Direction travelDirection, BlockPos cell);

    /** The particle enters this part; the part acts on it. */
    void onParticleEnter(TileEntityPASource.Particle particle, Direction travelDirection);

    /** Where the particle leaves this part. */
    BlockPos getParticleExit(TileEntityPASource.Particle particle);
}
