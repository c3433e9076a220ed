/*
 * Declares the maggot's entity type inside the class and ties it to an attribute set as soon as
 * the class loads. TYPE is registered through the mod's entity-type registry with a 0.5 by 0.3
 * hitbox, a client tracking range of 5 and an update interval of 3. The static block then
 * registers createAttributes for that type. The mob itself has 8 health, 0.4 speed and 2 attack
 * damage; it floats, fights and wanders, and it targets players.
 */
package com.selnera.entity.mob;

import com.selnera.entity.ModNtmEntities;
import com.selnera.entity.mob.ai.NearestAttackableTargetNTGoal;
import com.selnera.registration.Reg;

import dev.golem.core.registry.Entities;
import dev.golem.core.registry.LivingAttributes;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A parasite maggot: a small fast crawler that bites what it finds. Declares its own type. */
public class EntityParasiteMaggot extends Monster {

    public static final RegistryObject<EntityType<EntityParasiteMaggot>> TYPE = Reg.of(ModNtmEntities.ENTITY_TYPES)
            .entity("entity_parasite_maggot", key -> Entities.build(Entities.noLoot(
                    EntityType.Builder.<EntityParasiteMaggot>of(EntityParasiteMaggot::new, MobCategory.MONSTER))
                    .sized(0.5F, 0.3F).clientTrackingRange(5).updateInterval(3), key));

    static {
        // Static initialisers run in source order, so TYPE is already assigned here; placing this
        // block above the field would pass a null TYPE.
        LivingAttributes.register(TYPE, EntityParasiteMaggot::createAttributes);
    }

    public EntityParasiteMaggot(EntityType<? extends EntityParasiteMaggot> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 8)
                .add(Attributes.MOVEMENT_SPEED, 0.4)
                .add(Attributes.ATTACK_DAMAGE, 2);
    }

    @Override
    protected void registerGoals() {
        // Floating comes first, so in water it keeps to the surface before it chases or wanders.
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.0, false));
        goalSelector.addGoal(2, new RandomStrollGoal(this, 0.8));
        targetSelector.addGoal(1, new NearestAttackableTargetNTGoal<>(this, Player.class, true));
    }
}
