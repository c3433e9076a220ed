// Stand-in for Minecraft: net.minecraft.world.entity.EntityTypes, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.entity.monster.spider.CaveSpider;
import net.minecraft.world.entity.monster.zombie.Zombie;

public final class EntityTypes {
    public static final EntityType<CaveSpider> CAVE_SPIDER = EntityType.CAVE_SPIDER;
    public static final EntityType<Zombie> ZOMBIE = EntityType.ZOMBIE;
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = EntityType.LIGHTNING_BOLT;

    private EntityTypes() {}
}
