// Stand-in for Minecraft: net.minecraft.network.syncher.EntityDataAccessor, which no registry serves. Only what the mod calls.
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {}
