package com.selnera.blocks.machine;

import com.selnera.blocks.MinecartRail;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.RailBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A rail with its own top speed; a rail that is not flexible does not curve. */
public class RailGeneric extends RailBlock implements MinecartRail {

    private float maxSpeed = 0.4F;
    private boolean flexible = true;

    public RailGeneric(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public RailGeneric setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
        return this;
    }

    public RailGeneric setFlexible(boolean flexible) {
        this.flexible = flexible;
        return this;
    }

    @Override
    public float railMaxSpeed() {
        return maxSpeed;
    }

    /** Whether carts may turn on this rail. */
    public boolean isFlexibleRail(BlockState state, BlockGetter level, BlockPos pos) {
        return flexible;
    }
}
