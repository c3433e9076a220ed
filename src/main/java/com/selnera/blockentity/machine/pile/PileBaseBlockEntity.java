/*
 * Base for pile block entities that send neutrons into the world: each subclass supplies its own
 * server tick, and castRay turns a flux into a randomly aimed PileRay queued on NeutronHandler.
 */
package com.selnera.blockentity.machine.pile;

import com.selnera.blockentity.BlockEntityTicks;
import com.selnera.handler.neutron.NeutronHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class PileBaseBlockEntity extends BlockEntity implements BlockEntityTicks {

    protected PileBaseBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public abstract void tickServer();

    /**
     * Gives the ray an independent random roll, yaw and pitch, each in [0, 2π), so repeated casts
     * spread in all directions; the cast to ServerLevel assumes this runs on the server.
     */
    protected void castRay(int flux) {
        // A flux of zero queues nothing.
        if (flux == 0) return;
        RandomSource rand = level.getRandom();
        float roll = fullTurn(rand);
        float yaw = fullTurn(rand);
        float pitch = fullTurn(rand);
        NeutronHandler.enqueue((ServerLevel) level, PileRay.turned(this, roll, yaw, pitch, flux));
    }

    /**
     * Scales a uniform double in [0, 1) to radians, so 0.25 becomes π/2.
     */
    private static float fullTurn(RandomSource rand) {
        return (float)(2 * Math.PI * rand.nextDouble());
    }
}
