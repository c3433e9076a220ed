/*
 * Sets up a wall-breaking melee monster with 40 health, 0.3 speed, 6 attack damage and a 64-block
 * follow range. Its goals run float, attack, BreakingGoal and stroll in that priority, and the
 * target goal looks for players.
 */
package com.selnera.entity.mob;

import com.selnera.entity.mob.ai.BreakingGoal;
import com.selnera.entity.mob.ai.NearestAttackableTargetNTGoal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A raiding agent: it comes for the player and breaks through whatever walls are in the way. */
public class FBIEntity extends Monster {

    public FBIEntity(EntityType<? extends FBIEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 40)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.ATTACK_DAMAGE, 6)
                .add(Attributes.FOLLOW_RANGE, 64);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        // true keeps the chase going after the target is out of sight.
        goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.0, true));
        goalSelector.addGoal(2, new BreakingGoal(this));
        // Strolling ranks below the breaking goal, so it is tried only when the higher goals leave
        // movement free.
        goalSelector.addGoal(3, new RandomStrollGoal(this, 0.8));
        targetSelector.addGoal(1, new NearestAttackableTargetNTGoal<>(this, Player.class, false));
    }
}
