// Stand-in for Minecraft: net.minecraft.world.level.entity.EntityTypeTest, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.entity;

public class EntityTypeTest<T, U> {}
