package com.selnera.api.environment;

import com.selnera.inventory.fluid.NTMFluids;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.TriState;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

/**
 * Each hook has a default that does nothing or gives a neutral answer, so an implementation only
 * overrides the ones it needs.
 */
public interface EnvironmentProvider {

    /** The gravity returned by {@link #gravity(LivingEntity)} by default. */
    float STANDARD_GRAVITY = 1.6F;

    /** Whether {@code amount} of air can be drawn at {@code pos}. */
    default boolean breatheAir(ServerLevel level, BlockPos pos, int amount) {
        return true;
    }

    /** Whether {@code living} may breathe; {@link TriState#DEFAULT} for no opinion. */
    default TriState canBreathe(LivingEntity living) {
        return TriState.DEFAULT;
    }

    /** Per-tick hook for a living entity. */
    default void tickLiving(LivingEntity living) { }

    /** A block at {@code pos} changed from {@code oldState} to {@code newState}. */
    default void blockChanged(ServerLevel level, BlockPos pos, BlockState oldState, BlockState newState) { }

    /** Whether the dimension is a vacuum. */
    default boolean vacuum(Level level) {
        return false;
    }

    /** Whether evaporation happens at {@code pos}. */
    default boolean evaporates(ServerLevel level, BlockPos pos, boolean vacuumProof) {
        return false;
    }

    /** Whether there is air at {@code pos}. */
    default boolean hasAir(ServerLevel level, BlockPos pos) {
        return true;
    }

    /** Tries to make up an air {@code deficit} at {@code pos}; returns whether it succeeded. */
    default boolean compressAir(ServerLevel level, BlockPos pos, int deficit) {
        return true;
    }

    /** Releases {@code mB} of {@code fluid} into the atmosphere. */
    default void releaseGas(ServerLevel level, Fluid fluid, double mB) { }

    /** The groundwater filling surface wells, or {@code null} where there is none. */
    default @Nullable Fluid groundwater(ServerLevel level) {
        // The default gives water; only an override returning null means there is no well fluid.
        return NTMFluids.WATER;
    }

    /** The sun heat at a position. Returns {@code heatFactor} unchanged by default. */
    default int sunHeat(ServerLevel level, BlockPos pos, int heatFactor) {
        return heatFactor;
    }

    /** Sky radiation at a position. Returns {@code radiation} unchanged by default. */
    default double skyRadiation(ServerLevel level, BlockPos pos, double radiation) {
        return radiation;
    }

    /** The gravity {@code living} is subject to; {@link #STANDARD_GRAVITY} by default. */
    default float gravity(LivingEntity living) {
        // The default is 1.6, not 1.0, so code that scales by gravity gets 1.6 times the base
        // value when no override applies.
        return STANDARD_GRAVITY;
    }

    /** Whether the dimension is orbital. */
    default boolean orbital(Level level) {
        return false;
    }

    /** Whether gravity in the dimension cannot be avoided. */
    default boolean unavoidableGravity(Level level) {
        return true;
    }

    /** Whether fertilizing works at {@code pos}. */
    default boolean fertilize(ServerLevel level, BlockPos pos) {
        return true;
    }

    /** A chemical {@code contaminant} hit {@code pos}. */
    default void chemicalImpact(ServerLevel level, BlockPos pos, Fluid contaminant) { }

    /** Whether an eclipse is in effect; {@link TriState#DEFAULT} for no opinion. */
    default TriState eclipse(Level level) {
        return TriState.DEFAULT;
    }

    /** The pressure used for particles, 1.0 by default. */
    default double particlePressure(Level level) {
        return 1.0D;
    }

    /** Whether meteors may strike here; by default only in the overworld. */
    default boolean meteorStrikes(ServerLevel level) {
        // The default compares by dimension key, so any dimension other than the overworld gets no
        // meteors unless it overrides this.
        return level.dimension() == Level.OVERWORLD;
    }

    /** Why a delivery into this dimension is refused, or {@code null} to let it pass. */
    default @Nullable Component deliveryRefusal(ServerLevel level) {
        return null;
    }
}
