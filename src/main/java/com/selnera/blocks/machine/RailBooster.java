package com.selnera.blocks.machine;

import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.Vec3;

/** Booster rail: speeds up the carts passing over it in the way they already move. */
public class RailBooster extends RailGeneric {

    /** Speed added per pass, in blocks per tick. */
    private static final double BOOST = 0.06D;

    public RailBooster(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void onMinecartPass(AbstractMinecart cart) {
        Vec3 motion = cart.getDeltaMovement();
        double speed = motion.horizontalDistance();
        // A standing cart has no way to push it along.
        if (speed < 0.01D) return;
        cart.setDeltaMovement(motion.add(motion.x / speed * BOOST, 0.0D, motion.z / speed * BOOST));
    }
}
