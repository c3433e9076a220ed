// Stand-in for Minecraft: net.minecraft.advancements.predicates.StatePropertiesPredicate, which no registry serves. Only what the mod calls.
package net.minecraft.advancements.predicates;

public class StatePropertiesPredicate {}
