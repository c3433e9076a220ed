// Stand-in for Minecraft: net.minecraft.world.entity.npc.villager.Villager, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Villager extends AgeableMob {
    public Villager(EntityType<? extends Villager> type, Level level) { super(type, level); }
}
