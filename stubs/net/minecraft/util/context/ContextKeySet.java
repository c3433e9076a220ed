// Stand-in for Minecraft: net.minecraft.util.context.ContextKeySet, which no registry serves. Only what the mod calls.
package net.minecraft.util.context;

import java.util.Set;

/** The keys a context must carry and the ones it may carry. */
public class ContextKeySet {
    private final Set<ContextKey<?>> required;
    private final Set<ContextKey<?>> allowed;

    public ContextKeySet(Set<ContextKey<?>> required, Set<ContextKey<?>> allowed) {
        this.required = Set.copyOf(required);
        this.allowed = Set.copyOf(allowed);
    }

    public Set<ContextKey<?>> required() { return required; }

    public Set<ContextKey<?>> allowed() { return allowed; }
}
