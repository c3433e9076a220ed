// Stand-in for Minecraft: net.minecraft.world.entity.monster.spider.CaveSpider, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.monster.spider;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * This stub extends Monster directly, unlike Minecraft, where CaveSpider is a Spider, so checks
 * for Spider do not match it here.
 */
public class CaveSpider extends Monster {
    public CaveSpider(EntityType<? extends CaveSpider> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createCaveSpider() {
        return Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 12.0).add(Attributes.MOVEMENT_SPEED, 0.3);
    }
}
