// Stand-in for Minecraft: net.minecraft.world.entity.monster.Ghast, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.monster;

import java.util.function.BooleanSupplier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Ghast extends Mob implements Enemy {
    public Ghast(EntityType<? extends Ghast> type, Level level) { super(type, level); }

    /** Flies straight at the wanted position, pushing the motion 0.1 a tick towards it. */
    public static class GhastMoveControl extends MoveControl {
        private final boolean careful;
        private final BooleanSupplier shouldBeStopped;
        private int floatDuration;

        public GhastMoveControl(Mob mob, boolean careful, BooleanSupplier shouldBeStopped) {
            super(mob);
            this.careful = careful;
            this.shouldBeStopped = shouldBeStopped;
        }

        @Override
        public void tick() {
            if (shouldBeStopped.getAsBoolean()) { operation = Operation.WAIT; mob.setDeltaMovement(Vec3.ZERO); }
            if (operation != Operation.MOVE_TO || floatDuration-- > 0) return;
            floatDuration += mob.getRandom().nextInt(5) + 2;
            Vec3 delta = new Vec3(wantedX - mob.getX(), wantedY - mob.getY(), wantedZ - mob.getZ());
            double distance = delta.length();
            delta = delta.normalize();
            // The careful check tests only the box at the end of the path here. Minecraft tests
            // each box stepped along it.
            if (!careful || mob.level().noCollision(mob, mob.getBoundingBox().move(delta.scale(Math.ceil(distance))))) mob.setDeltaMovement(mob.getDeltaMovement().add(delta.scale(0.1)));
            else operation = Operation.WAIT;
        }
    }
}
