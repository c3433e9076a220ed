// Stand-in for Minecraft: net.minecraft.advancements.predicates.DataComponentMatchers, which no registry serves. Only what the mod calls.
package net.minecraft.advancements.predicates;

public class DataComponentMatchers {
    public static class Builder {}
}
