/*
 * A server-driven body segment for BOTPrime that hunts players not judged kin and turns each tick
 * toward targetedEntity. Each AI step runs the base action and movement updates first, then the
 * didCheck-gated decay and explosion checks, then bolt charging. Bolt charging and recovery share
 * attackCounter. The segment's part number is saved and restored under "partID".
 */
package com.selnera.entity.mob.botprime;

import com.selnera.entity.mob.ai.NearestAttackableTargetNTGoal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

public class BOTPrimeBodyEntity extends BOTPrimeBaseEntity {

    /**
     * After a bolt the counter drops to BOLT_RECOVERY, so the next bolt needs 30 qualifying steps,
     * from -20 up to 10.
     */
    private static final int BOLT_CHARGE = 10;
    private static final int BOLT_RECOVERY = -20;

    public BOTPrimeBodyEntity(EntityType<? extends BOTPrimeBodyEntity> type, Level level) {
        super(type, level);
        rangeForParts = 70.0;
        segmentDistance = 3.5;
        maxBodySpeed = 1.4;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return BOTPrimeBaseEntity.createAttributes()
                .add(Attributes.FOLLOW_RANGE, 128.0);
    }

    protected void registerGoals() {
        // Only players for which isKin returns false can become targets.
        targetSelector.addGoal(1, new NearestAttackableTargetNTGoal<>(this, Player.class, 0, false, false,
                (entity, level) -> !isKin(entity)));
    }

    @Override
    public float getAttackStrength(Entity target) {
        if (target instanceof LivingEntity living) {
            // Scales with the target's current health, so a target at 20 health gives 15.0, and
            // non-living targets get a flat 100.
            return living.getHealth() * 0.75F;
        }

        return 100.0F;
    }

    public boolean canBeAffected(MobEffectInstance effect) {
        return false;
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        updateActionState(level);
        updateMovement(level);

        // These checks run only once didCheck is set, so a freshly spawned segment is not decayed
        // before its links are resolved.
        if (didCheck) {

            if (!isLiving(targetedEntity)) {
                decay(level, 1999.0F);
            }

            // With one chance in 60 per step, an orphaned segment explodes about every 3 seconds
            // on average, and ExplosionInteraction.NONE leaves blocks intact.
            if (!isLiving(followed) && random.nextInt(60) == 0) {
                level.explode(this, getX(), getY(), getZ(), 2.0F, Level.ExplosionInteraction.NONE);
            }
        }

        LivingEntity prey = getTarget();
        if (isLiving(followed) && prey != null && canSeeThroughNonSolids(prey)) {
            if (++attackCounter == BOLT_CHARGE) {
                laserAttack(prey, false);
                attackCounter = BOLT_RECOVERY;
            }
        } else if (attackCounter > 0) {
            attackCounter--;
        }

        faceLeader();
    }

    private static boolean isLiving(@Nullable Entity entity) {
        return entity != null && entity.isAlive();
    }

    @Override
    public void tick() {
        super.tick();
        // The facing is repeated after super.tick, so the tick ends with the segment turned toward
        // targetedEntity.
        faceLeader();
    }

    private void faceLeader() {
        Entity leader = targetedEntity;

        if (leader != null) {
            faceAlong(leader.getX() - this.getX(), leader.getY() - this.getY(), leader.getZ() - this.getZ());
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("partID", this.getPartNumber());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Data without "partID" loads as part 0.
        this.setPartNumber(input.getIntOr("partID", 0));
    }
}
