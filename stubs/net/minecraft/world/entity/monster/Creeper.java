// Stand-in for Minecraft: net.minecraft.world.entity.monster.Creeper, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.monster;

import java.util.Comparator;
import java.util.EnumSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import org.jspecify.annotations.Nullable;

/** Hunts the nearest player, swells while its swell direction is positive and explodes when the fuse is full. */
public class Creeper extends Monster {
    protected int swell;
    protected int oldSwell;
    protected int maxSwell = 30;
    protected int explosionRadius = 3;
    private int swellDir = -1;
    /**
     * Swell direction, powered and ignited are plain fields here rather than synched data, so
     * clients never see them change as they do in Minecraft.
     */
    private boolean powered;
    private boolean ignited;

    public Creeper(EntityType<? extends Creeper> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createAttributes() { return Monster.createMonsterAttributes().add(Attributes.MOVEMENT_SPEED, 0.25); }

    @Override
    protected void registerGoals() {
        // Only swelling, melee and player targeting here. Minecraft's creeper also floats in
        // water, flees cats and ocelots, wanders, looks around and targets whatever hurt it.
        goalSelector.addGoal(2, new SwellGoal());
        goalSelector.addGoal(4, new MeleeAttackGoal(this, 1.0, false));
        targetSelector.addGoal(1, new NearestPlayerTargetGoal());
    }

    public int getSwellDir() { return swellDir; }
    public void setSwellDir(int dir) { this.swellDir = dir; }
    public float getSwelling(float partialTick) { return (oldSwell + (swell - oldSwell) * partialTick) / (maxSwell - 2); }
    public boolean isPowered() { return powered; }
    public void setPowered(boolean powered) { this.powered = powered; }
    public boolean isIgnited() { return ignited; }
    public void ignite() { ignited = true; }

    @Override
    public void tick() {
        if (isAlive()) {
            oldSwell = swell;
            if (ignited) setSwellDir(1);
            // No sound plays when swelling starts from zero here, unlike Minecraft, which plays
            // the priming sound.
            swell = Math.max(0, swell + swellDir);
            if (swell >= maxSwell) {
                swell = maxSwell;
                explodeCreeper();
            }
        }
        super.tick();
    }

    protected void explodeCreeper() {
        if (!(level() instanceof ServerLevel server)) return;
        dead = true;
        // No lingering effect cloud is left after the blast here, unlike Minecraft, which spreads
        // the creeper's active effects in one.
        server.explode(this, getX(), getY(), getZ(), explosionRadius * (powered ? 2.0F : 1.0F), Level.ExplosionInteraction.MOB);
        discard();
    }

    /** Holds still and swells while its target stands within 3 blocks and in sight; lets the swell go down once it is out of sight or 7 blocks off. */
    private final class SwellGoal extends Goal {
        SwellGoal() { setFlags(EnumSet.of(Flag.MOVE)); }

        @Override
        public boolean canUse() {
            LivingEntity target = getTarget();
            return swellDir > 0 || target != null && distanceToSqr(target) < 9.0;
        }

        @Override public void start() { getNavigation().stop(); }
        @Override public void stop() { setSwellDir(-1); }
        @Override public boolean requiresUpdateEveryTick() { return true; }

        @Override
        public void tick() {
            LivingEntity target = getTarget();
            setSwellDir(target != null && target.isAlive() && distanceToSqr(target) <= 49.0 && hasLineOfSight(target) ? 1 : -1);
        }
    }

    /** Targets the nearest player in sight within the follow range, creative and spectating players aside. */
    private final class NearestPlayerTargetGoal extends Goal {
        private @Nullable Player found;

        NearestPlayerTargetGoal() { setFlags(EnumSet.of(Flag.TARGET)); }

        @Override
        public boolean canUse() {
            found = level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(getAttributeValue(Attributes.FOLLOW_RANGE)),
                    p -> p.isAlive() && !p.isCreative() && !p.isSpectator() && hasLineOfSight(p)).stream()
                    .min(Comparator.comparingDouble(Creeper.this::distanceToSqr)).orElse(null);
            return found != null;
        }

        @Override
        public boolean canContinueToUse() {
            LivingEntity target = getTarget();
            double range = getAttributeValue(Attributes.FOLLOW_RANGE);
            return target != null && target.isAlive() && distanceToSqr(target) <= range * range;
        }

        @Override public void start() { setTarget(found); }
        @Override public void stop() { setTarget(null); }
    }

    /** Runs when a blow kills this creeper. */
    protected void handleKillingBlow() {}

    @Override
    public void die(DamageSource source) {
        if (!isRemoved() && !dead) handleKillingBlow();
        super.die(source);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("powered", powered);
        output.putShort("Fuse", (short) maxSwell);
        output.putByte("ExplosionRadius", (byte) explosionRadius);
        output.putBoolean("ignited", ignited);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        powered = input.getBooleanOr("powered", false);
        maxSwell = input.getShortOr("Fuse", (short) maxSwell);
        explosionRadius = input.getByteOr("ExplosionRadius", (byte) explosionRadius);
        ignited = input.getBooleanOr("ignited", false);
    }
}
