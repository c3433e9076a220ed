// Stand-in for Minecraft: net.minecraft.advancements.triggers.CriterionTrigger, which no registry serves. Only what the mod calls.
package net.minecraft.advancements.triggers;

public class CriterionTrigger<T> {}
