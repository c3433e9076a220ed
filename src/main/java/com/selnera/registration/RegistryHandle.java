package com.selnera.registration;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

/** A registered entry: its id at once, its value once the registry has been filled. */
public interface RegistryHandle<T> extends Supplier<T> {

    Identifier id();

    @Override
    T get();

    static <T> RegistryHandle<T> of(Identifier id, Supplier<? extends T> value) {
        return new RegistryHandle<>() {
            @Override
            public Identifier id() {
                return id;
            }

            @Override
            public T get() {
                return value.get();
            }
        };
    }
}
