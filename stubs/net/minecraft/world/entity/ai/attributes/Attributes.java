// Stand-in for Minecraft: net.minecraft.world.entity.ai.attributes.Attributes, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static class Op {}
}
