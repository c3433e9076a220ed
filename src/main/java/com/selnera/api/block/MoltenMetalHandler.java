package com.selnera.api.block;

import com.selnera.inventory.material.MaterialStack;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Receiver of molten metal pours and flows. The {@code canAccept*} methods
 * check availability; the {@code accept*} methods take the material and
 * return what is left.
 */
public interface MoltenMetalHandler {

    /** Whether a pour of {@code amount} can currently be taken. */
    boolean canAcceptPour(Level level, BlockPos pos, Vec3 origin, Direction velocity, MaterialStack amount);

    /** Takes a pour and returns the remainder. */
    @Nullable MaterialStack acceptPour(Level level, BlockPos pos, Vec3 origin, Direction velocity, MaterialStack amount);

    /** Whether a flow of {@code stack} can currently be taken on this face. */
    boolean canAcceptFlow(Level level, BlockPos pos, Direction face, MaterialStack stack);

    /** Takes a flow and returns the remainder. */
    @Nullable MaterialStack acceptFlow(Level level, BlockPos pos, Direction face, MaterialStack stack);
}
