// Stand-in for Minecraft: net.minecraft.world.entity.ai.attributes.AttributeSupplier, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

public class AttributeSupplier {
    public static class Builder {}
}
