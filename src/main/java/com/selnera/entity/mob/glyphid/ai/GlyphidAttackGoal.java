/*
 * Melee goal for glyphids that, when the target is in reach and the cooldown has run out, restarts
 * the cooldown and hits it.
 */
package com.selnera.entity.mob.glyphid.ai;

import com.selnera.entity.mob.glyphid.GlyphidEntity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;

public class GlyphidAttackGoal extends MeleeAttackGoal {

    public GlyphidAttackGoal(GlyphidEntity glyphid) {
        // Moves at the mob's normal speed and keeps chasing targets it cannot see.
        super(glyphid, 1.0D, true);
    }

    @Override
    protected void checkAndPerformAttack(LivingEntity target) {
        if (!canPerformAttack(target)) return;

        resetAttackCooldown();
        mob.doHurtTarget(getServerLevel(mob), target);
    }
}
