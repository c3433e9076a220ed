// Stand-in for Minecraft: net.minecraft.core.component.predicates.DataComponentPredicate, which no registry serves. Only what the mod calls.
package net.minecraft.core.component.predicates;

public interface DataComponentPredicate {
    public static class ConcreteType {}
    public static class Type<T> {}
}
