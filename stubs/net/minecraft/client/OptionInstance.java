// Stand-in for Minecraft: net.minecraft.client.OptionInstance, which no registry serves. Only what the mod calls.
package net.minecraft.client;

import java.util.function.Consumer;

public final class OptionInstance<T> {
    private final String caption;
    private final Consumer<T> onValueUpdate;
    private T value;

    public OptionInstance(String caption, T initialValue, Consumer<T> onValueUpdate) {
        this.caption = caption;
        this.value = initialValue;
        this.onValueUpdate = onValueUpdate;
    }

    public OptionInstance(String caption, T initialValue) {
        this(caption, initialValue, value -> {});
    }

    public T get() {
        return this.value;
    }

    public void set(T value) {
        // No range check as in the game; a null value throws NullPointerException here.
        if (!value.equals(this.value)) {
            this.value = value;
            this.onValueUpdate.accept(value);
        }
    }

    @Override
    public String toString() {
        return this.caption;
    }
}
