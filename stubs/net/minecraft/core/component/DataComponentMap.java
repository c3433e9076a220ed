// Stand-in for Minecraft: net.minecraft.core.component.DataComponentMap, which no registry serves. Only what the mod calls.
package net.minecraft.core.component;

public class DataComponentMap {
    public static class Builder {}
}
