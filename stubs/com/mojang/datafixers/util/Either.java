// Stand-in for Minecraft's Mojang libraries: com.mojang.datafixers.util.Either, which no registry serves. Only what the mod calls.
package com.mojang.datafixers.util;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

public abstract class Either<L, R> {
    private Either() {}

    public static <L, R> Either<L, R> left(L value) { return new Left<>(value); }

    public static <L, R> Either<L, R> right(R value) { return new Right<>(value); }

    public abstract <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r);

    public abstract Optional<L> left();

    public abstract Optional<R> right();

    public <C, D> Either<C, D> mapBoth(Function<? super L, ? extends C> l, Function<? super R, ? extends D> r) {
        return map(a -> Either.<C, D>left(l.apply(a)), b -> Either.<C, D>right(r.apply(b)));
    }

    public <T> Either<T, R> mapLeft(Function<? super L, ? extends T> l) { return mapBoth(l, r -> r); }

    public <T> Either<L, T> mapRight(Function<? super R, ? extends T> r) { return mapBoth(l -> l, r); }

    public <L2> Either<L2, R> flatMap(Function<L, Either<L2, R>> function) { return map(function, Either::right); }

    public Either<L, R> ifLeft(Consumer<? super L> consumer) {
        left().ifPresent(consumer);
        return this;
    }

    public Either<L, R> ifRight(Consumer<? super R> consumer) {
        right().ifPresent(consumer);
        return this;
    }

    public Either<R, L> swap() { return map(Either::right, Either::left); }

    /**
     * This stub throws IllegalStateException with the right value in its message, while
     * DataFixerUpper throws a RuntimeException, wrapping the right value when it is a Throwable.
     */
    public L orThrow() { return left().orElseThrow(() -> new IllegalStateException("Right: " + right().orElse(null))); }

    public static <U> U unwrap(Either<? extends U, ? extends U> either) { return either.map(l -> l, r -> r); }

    private static final class Left<L, R> extends Either<L, R> {
        private final L value;

        Left(L value) { this.value = value; }

        @Override public <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r) { return l.apply(value); }
        @Override public Optional<L> left() { return Optional.of(value); }
        @Override public Optional<R> right() { return Optional.empty(); }
        @Override public boolean equals(Object o) { return o instanceof Left<?, ?> e && Objects.equals(value, e.value); }
        @Override public int hashCode() { return Objects.hashCode(value); }
        @Override public String toString() { return "Left[" + value + "]"; }
    }

    private static final class Right<L, R> extends Either<L, R> {
        private final R value;

        Right(R value) { this.value = value; }

        @Override public <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r) { return r.apply(value); }
        @Override public Optional<L> left() { return Optional.empty(); }
        @Override public Optional<R> right() { return Optional.of(value); }
        @Override public boolean equals(Object o) { return o instanceof Right<?, ?> e && Objects.equals(value, e.value); }
        @Override public int hashCode() { return Objects.hashCode(value); }
        @Override public String toString() { return "Right[" + value + "]"; }
    }
}
