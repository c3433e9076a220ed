// Stand-in for Minecraft: net.minecraft.util.context.ContextKey, which no registry serves. Only what the mod calls.
package net.minecraft.util.context;

import net.minecraft.resources.Identifier;

/** The name of a value a context (loot, rendering, …) carries, typed. */
public class ContextKey<T> {
    private final Identifier name;

    public ContextKey(Identifier name) { this.name = name; }

    public static <T> ContextKey<T> vanilla(String name) { return new ContextKey<>(Identifier.withDefaultNamespace(name)); }

    public Identifier name() { return name; }

    @Override
    public String toString() { return "<parameter " + name + ">"; }
}
