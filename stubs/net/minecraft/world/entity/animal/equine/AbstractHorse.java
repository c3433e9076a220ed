// Stand-in for Minecraft: net.minecraft.world.entity.animal.equine.AbstractHorse, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.animal.equine;

public class AbstractHorse {}
