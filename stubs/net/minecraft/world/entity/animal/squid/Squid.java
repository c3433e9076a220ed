// Stand-in for Minecraft: net.minecraft.world.entity.animal.squid.Squid, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.animal.squid;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * No swimming or ink here, unlike Minecraft's Squid.
 */
public class Squid extends AgeableMob {
    public Squid(EntityType<? extends Squid> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createAttributes() { return createMobAttributes().add(Attributes.MAX_HEALTH, 10.0); }
    @Override public boolean canBreatheUnderwater() { return true; }
}
