/*
 * Builds a wall-climbing melee monster with 30 health, 0.35 speed, 4 damage and a 32-block follow
 * range; its goals float, attack, then wander, while the target goal picks players. Climbing comes
 * from onClimbable reporting any horizontal collision. Each landed bite goes through doHurtTarget,
 * which adds the taint effect on top of the normal hit.
 */
package com.selnera.entity.mob;

import com.selnera.entity.mob.ai.NearestAttackableTargetNTGoal;
import com.selnera.potion.ModEffects;

import dev.golem.core.world.Effects;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** The taint crawler: a spider of tainted blocks that climbs walls and passes the taint on with its bite. */
public class EntityBlockSpider extends Monster {

    public EntityBlockSpider(EntityType<? extends EntityBlockSpider> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 30)
                .add(Attributes.MOVEMENT_SPEED, 0.35)
                .add(Attributes.ATTACK_DAMAGE, 4)
                .add(Attributes.FOLLOW_RANGE, 32);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.0, false));
        goalSelector.addGoal(2, new RandomStrollGoal(this, 0.8));
        targetSelector.addGoal(1, new NearestAttackableTargetNTGoal<>(this, Player.class, true));
    }

    @Override
    public boolean onClimbable() {
        // Any sideways collision counts as a ladder, so it climbs whenever the last movement step
        // pushed it into a block face.
        return horizontalCollision;
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        boolean hit = super.doHurtTarget(level, target);
        // Taint is added only when the vanilla attack reports a hit and the target is a living
        // entity, with 100 and 0 passed along with the effect.
        if (hit && target instanceof LivingEntity living) Effects.addRegistered(living, ModEffects.TAINT.get(), 100, 0);
        return hit;
    }
}
