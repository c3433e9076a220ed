package com.selnera.registration;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * A single-override point: holds a default value that at most one namespace may replace while
 * registration is open.
 */
public final class OverridePoint<T> {
    private final Identifier id;
    private T value;
    private @Nullable String owner;

    private OverridePoint(Identifier id, T ntm) {
        this.id = id;
        value = ntm;
    }

    public static <T> OverridePoint<T> of(Identifier id, T ntm) {
        return new OverridePoint<>(id, ntm);
    }

    /** @apiNote Install is only legal while registration is open. */
    public void install(String namespace, T replacement) {
        // Fails after registration closes, so every reader of get sees one stable value.
        Registrar.assertOpen("OverridePoint.install(" + id + ")");
        // A second override is refused instead of silently replacing the first namespace's value.
        if (owner != null) {
            throw new IllegalStateException(id + " is already overridden by " + owner
                    + ", so " + namespace + " cannot override it too");
        }
        owner = namespace;
        value = replacement;
    }

    public T get() {
        return value;
    }

    public @Nullable String owner() {
        return owner;
    }

    public Identifier id() {
        return id;
    }
}
