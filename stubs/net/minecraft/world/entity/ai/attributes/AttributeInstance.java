// Stand-in for Minecraft: net.minecraft.world.entity.ai.attributes.AttributeInstance, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {}
