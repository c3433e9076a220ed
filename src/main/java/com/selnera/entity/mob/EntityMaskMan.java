/*
 * Sets up a heavy boss that never despawns, with 1000 health, 25 attack damage, full knockback
 * resistance and a 64-block follow range. Its navigation comes from
 * MaskmanCasualApproachGoal.Navigation. The goal list ranks floating first, the minigun goal
 * second and the casual approach third, while the target goal picks players. hurtServer drops any
 * hit below ten points before the vanilla damage code sees it.
 */
package com.selnera.entity.mob;

import com.selnera.entity.mob.ai.MaskmanCasualApproachGoal;
import com.selnera.entity.mob.ai.MaskmanMinigunGoal;
import com.selnera.entity.mob.ai.NearestAttackableTargetNTGoal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The masked man: a hulking boss that strolls toward its target from odd angles, hammering it in
 * close and spraying it with a minigun at middle range. Small hits do not hurt it.
 */
public class EntityMaskMan extends Monster {

    public EntityMaskMan(EntityType<? extends EntityMaskMan> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 1000)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.ATTACK_DAMAGE, 25)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.FOLLOW_RANGE, 64);
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        // Mob calls this from its constructor, so the navigation exists before registerGoals adds
        // the approach goal.
        return new MaskmanCasualApproachGoal.Navigation(this, level);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new MaskmanMinigunGoal(this, 5));
        goalSelector.addGoal(2, new MaskmanCasualApproachGoal(this, 1.0, true));
        targetSelector.addGoal(1, new NearestAttackableTargetNTGoal<>(this, Player.class, false));
    }

    /**
     * Because of the short-circuit, amounts under 10 return false without calling super, so the
     * hit causes no health loss and no knockback. A hit of 9.9 is ignored, while 10.0 goes through
     * in full.
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Anything under ten points glances off the armour.
        return amount >= 10.0F && super.hurtServer(level, source, amount);
    }

    @Override
    public boolean removeWhenFarAway(double distanceSqr) {
        return false;
    }
}
