/*
 * Runs a rubber boat whose keys push it along its heading and steer it by turning both its yaw and
 * its current velocity. Horizontal speed is capped at 0.5, and a thrust factor grows while the
 * boat speeds up and falls back when it doesn't. Each rider that is a player has its body turned
 * to match the boat.
 */
package com.selnera.entity.item;

import com.selnera.items.ModItems;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.boat.Boat;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class BoatRubberEntity extends Boat {
    /**
     * Thrust factor that controlBoat keeps between 0.07 and 0.5.
     */
    private double speedMultiplier = 0.07D;

    public BoatRubberEntity(EntityType<? extends BoatRubberEntity> entityType, Level world) {
        super(entityType, world, () -> ModItems.BOAT_RUBBER.get());
    }

    public void controlBoat() {
        if (!isVehicle()) return;

        // Pressing both opposing keys cancels them to 0.
        int forward = inputUp == inputDown ? 0 : inputUp ? 1 : -1;
        int strafe = inputLeft == inputRight ? 0 : inputLeft ? 1 : -1;
        Vec3 movement = getDeltaMovement();
        double prevLength = movement.horizontalDistance();

        if (forward != 0 || strafe != 0) {
            float rotRadians = (float) (-(getYRot() + 90F) * Math.PI / 180D);
            // At the base factor, one forward tick adds 0.07 × 0.05 = 0.0035 to the speed.
            double speed = speedMultiplier * forward * 0.05;
            movement = movement.add(
                    Mth.sin(rotRadians) * speed,
                    0,
                    Mth.cos(rotRadians) * speed
            );

            // Turning needs no forward input. Each tick turns the boat 3 degrees and rotates the
            // velocity by the same angle, so the boat's momentum follows its new heading.
            float rotAmount = -3F * strafe;
            setYRot(getYRot() + rotAmount);
            float rotRad2 = (float) (-rotAmount * Math.PI / 180D);
            movement = movement.yRot(rotRad2);
        }

        double length = movement.horizontalDistance();

        // Cap horizontal speed at 0.5
        if (length > 0.5) {
            // Rescales only x and z, e.g. a length of 1.0 halves both, while the vertical speed
            // stays the same.
            movement = new Vec3(movement.x * (0.5/length), movement.y, movement.z * (0.5/length));
            length = 0.5;
        }

        // Ramp the speed multiplier up while accelerating, let it decay back towards 0.07 otherwise
        if (length > prevLength && speedMultiplier < 0.5)
            speedMultiplier = Math.min(0.5, speedMultiplier + (0.5-speedMultiplier) / 50F);
        else speedMultiplier = Math.max(0.07, speedMultiplier - (speedMultiplier - 0.07) / 35F);

        setDeltaMovement(movement);
        // Sets the paddle animation for each side from the keys.
        setPaddleState(inputRight && !inputLeft || inputUp, inputLeft && !inputRight || inputUp);
    }

    @Override
    protected void positionRider(Entity entity, MoveFunction moveFunction) {
        super.positionRider(entity, moveFunction);
        if (entity instanceof Player player) {
            // Keeps the player's body at the boat's yaw plus 90 degrees, the same offset the
            // thrust direction uses.
            player.setYBodyRot(Mth.wrapDegrees(getYRot() + 90F));
        }
    }
}
