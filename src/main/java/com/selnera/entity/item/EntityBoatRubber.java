/*
 * Replaces boat steering with its own physics. Forward or back input pushes along the facing
 * direction, scaled by a speed multiplier. Side input turns the boat and rotates its current
 * velocity by the same angle. Horizontal speed is capped at 0.5, and the multiplier climbs toward
 * 0.5 while speed rises and sinks toward 0.07 otherwise.
 */
package com.selnera.entity.item;

import com.selnera.items.ModEntityItems;

import dev.golem.core.data.CompatBoat;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * NTM's rubber boat.
 *
 * <p>{@link #controlBoat()} is fully replaced to give the boat its own speed
 * ramp: the speed multiplier slowly rises while the boat gains speed and decays
 * back towards its minimum otherwise.
 */
public class EntityBoatRubber extends CompatBoat {
    /**
     * Stays between 0.07 and 0.5; it starts at the floor.
     */
    private double speedMultiplier = 0.07D;

    public EntityBoatRubber(EntityType<? extends EntityBoatRubber> entityType, Level level) {
        super(entityType, level, () -> ModEntityItems.boat_rubber.get());
    }

    protected void controlBoat() {
        if (!this.isVehicle()) {
            return;
        }

        // Pressing both opposing keys, or neither, cancels to 0.
        int forward = (this.inputUp() == this.inputDown()) ? 0 : (this.inputUp() ? 1 : -1);
        int strafe = (this.inputLeft() == this.inputRight()) ? 0 : (this.inputLeft() ? 1 : -1);

        Vec3 motion = this.getDeltaMovement();
        double previousSpeed = motion.horizontalDistance();

        if (forward != 0 || strafe != 0) {
            float yaw = (float) (-(this.getYRot() + 90.0F) * Math.PI / 180.0D);
            // At the floor multiplier, one tick of forward input adds 0.07 × 0.05 = 0.0035.
            double accel = this.speedMultiplier * forward * 0.05D;
            motion = motion.add(Mth.sin(yaw) * accel, 0.0D, Mth.cos(yaw) * accel);
            float rotStep = -strafe * 3.0F;
            this.setYRot(this.getYRot() + rotStep);
            // Rotates the velocity by the same 3° turn, so momentum follows the new heading
            // instead of sliding sideways.
            float rotRad = (float) (-(rotStep) * Math.PI / 180.0D);
            double rotatedX = motion.x * Mth.cos(rotRad) + motion.z * Mth.sin(rotRad);
            double rotatedZ = motion.z * Mth.cos(rotRad) - motion.x * Mth.sin(rotRad);
            motion = new Vec3(rotatedX, motion.y, rotatedZ);
        }

        double speedHoriz = motion.horizontalDistance();
        if (speedHoriz > 0.5D) {
            // Scales both components equally, which keeps the direction: a speed of 0.6 is
            // multiplied by about 0.833.
            motion = new Vec3(motion.x * (0.5D / speedHoriz), motion.y, motion.z * (0.5D / speedHoriz));
            speedHoriz = 0.5D;
        }

        if (speedHoriz > previousSpeed && this.speedMultiplier < 0.5D) {
            // Closes 1/50 of the gap to 0.5 each tick: from 0.07 it rises by 0.0086 to 0.0786.
            this.speedMultiplier = Math.min(0.5D, this.speedMultiplier + (0.5D - this.speedMultiplier) / 50.0D);
        } else {
            // Gives back 1/35 of the excess above 0.07 whenever speed did not rise, including
            // while coasting or at the cap.
            this.speedMultiplier = Math.max(0.07D, this.speedMultiplier - (this.speedMultiplier - 0.07D) / 35.0D);
        }

        this.setDeltaMovement(motion);
        // Holding forward animates both paddles; otherwise one paddle moves, chosen by which
        // single side key is held.
        this.setPaddleState((this.inputRight() && !this.inputLeft()) || this.inputUp(),
                (this.inputLeft() && !this.inputRight()) || this.inputUp());
    }

    @Override
    protected void positionRider(Entity passenger, Entity.MoveFunction moveFunction) {
        super.positionRider(passenger, moveFunction);
        if (passenger instanceof Player player) {
            // The body faces the boat's yaw plus 90°, wrapped into the -180 to 180 range.
            player.setYBodyRot(Mth.wrapDegrees(this.getYRot() + 90.0F));
        }
    }
}
