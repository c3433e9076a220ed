/*
 * Makes a chicken variant whose only change is its idle sound, taken from the mod's sound
 * registry; everything else comes from Chicken unchanged.
 */
package com.selnera.entity.mob;

import com.selnera.sound.ModSounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.level.Level;

/** A duck: a chicken that quacks. */
public class EntityDuck extends Chicken {

    public EntityDuck(EntityType<? extends EntityDuck> type, Level level) {
        super(type, level);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.ENTITY_DUCC.get();
    }
}
