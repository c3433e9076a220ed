/*
 * Tesla crab variant with more health (25) and speed (0.4). On the server, once a second, it gives
 * the taint effect to every living entity near each point in the inherited targets list. Other
 * taint crabs and the crab itself are left out.
 */
package com.selnera.entity.mob;

import com.selnera.potion.ModEffects;

import dev.golem.core.world.Effects;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A tesla crab gone tainted: bigger and tougher, and its arcs carry the taint to what they strike. */
public class TaintCrabEntity extends TeslaCrabEntity {

    public TaintCrabEntity(EntityType<? extends TaintCrabEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Adding an attribute that is already in the base builder replaces the value from
        // TeslaCrabEntity.
        return TeslaCrabEntity.createAttributes()
                .add(Attributes.MAX_HEALTH, 25)
                .add(Attributes.MOVEMENT_SPEED, 0.4);
    }

    @Override
    public void tick() {
        super.tick();
        // Effects are applied only on the server, and only on ticks that are multiples of 20,
        // which is once a second.
        if (level().isClientSide() || tickCount % 20 != 0) return;
        for (Vec3 arc : targets) {
            for (LivingEntity struck : level().getEntitiesOfClass(LivingEntity.class,
                    new net.minecraft.world.phys.AABB(arc, arc).inflate(0.5), e -> e != this && !(e instanceof TaintCrabEntity))) {
                // 200 ticks is 10 seconds, and amplifier 0 is level one.
                Effects.addRegistered(struck, ModEffects.TAINT.get(), 200, 0);
            }
        }
    }
}
