// Stand-in for Minecraft: net.minecraft.world.entity.ai.attributes.AttributeModifier, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

public class AttributeModifier {
    public static class Operation {}
}
