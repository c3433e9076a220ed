// Stand-in for Minecraft: net.minecraft.world.attribute.EnvironmentAttributeSystem, which no registry serves. Only what the mod calls.
package net.minecraft.world.attribute;

public class EnvironmentAttributeSystem {
    public static class Builder {}
}
