// Stand-in for Minecraft: net.minecraft.network.syncher.EntityDataSerializers, which no registry serves. Only what the mod calls.
package net.minecraft.network.syncher;

public class EntityDataSerializers {}
