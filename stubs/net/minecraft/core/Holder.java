// Stand-in for Minecraft: net.minecraft.core.Holder, which no registry serves. Only what the mod calls.
package net.minecraft.core;

import com.mojang.datafixers.util.Either;
import java.util.Collection;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** A value, either by itself (direct) or as a registry entry (reference: key, value and tags). */
public interface Holder<T> {
    T value();

    boolean isBound();

    boolean is(Identifier id);

    boolean is(ResourceKey<T> key);

    boolean is(Predicate<ResourceKey<T>> predicate);

    boolean is(TagKey<T> tag);

    boolean is(Holder<T> other);

    Stream<TagKey<T>> tags();

    Either<ResourceKey<T>, T> unwrap();

    Optional<ResourceKey<T>> unwrapKey();

    Kind kind();

    default boolean areComponentsBound() { return true; }

    default String getRegisteredName() { return unwrapKey().map(k -> k.identifier().toString()).orElse("[unregistered]"); }

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    enum Kind { REFERENCE, DIRECT }

    /** A value that is no registry entry. */
    record Direct<T>(T value) implements Holder<T> {
        @Override public boolean isBound() { return true; }
        @Override public boolean is(Identifier id) { return false; }
        @Override public boolean is(ResourceKey<T> key) { return false; }
        @Override public boolean is(Predicate<ResourceKey<T>> predicate) { return false; }
        @Override public boolean is(TagKey<T> tag) { return false; }
        /**
         * Two direct holders match here when their values are equal by equals; in the game,
         * Holder.Direct compares the two values by identity.
         */
        @Override public boolean is(Holder<T> other) { return value.equals(other.value()); }
        @Override public Stream<TagKey<T>> tags() { return Stream.empty(); }
        @Override public Either<ResourceKey<T>, T> unwrap() { return Either.right(value); }
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
        @Override public Kind kind() { return Kind.DIRECT; }
    }

    /** A registry entry: its key, its value once bound, and the tags it is in. */
    class Reference<T> implements Holder<T> {
        private ResourceKey<T> key;
        private T value;
        /**
         * The tags start as an empty set here, so is(TagKey) and tags() give false and an empty
         * stream before bindTags; the game's Reference throws IllegalStateException until its tags
         * are bound.
         */
        public Set<TagKey<T>> tags = Set.of();

        protected Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public static <T> Reference<T> createStandAlone(ResourceKey<T> key) { return new Reference<>(key, null); }

        public static <T> Reference<T> createIntrusive(T value) { return new Reference<>(null, value); }

        public ResourceKey<T> key() {
            if (key == null) throw new IllegalStateException("Trying to access unbound value '" + value + "'");
            return key;
        }

        @Override public T value() {
            if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "'");
            return value;
        }

        @Override public boolean isBound() { return key != null && value != null; }
        @Override public boolean is(Identifier id) { return key().identifier().equals(id); }
        @Override public boolean is(ResourceKey<T> other) { return key() == other; }
        @Override public boolean is(Predicate<ResourceKey<T>> predicate) { return predicate.test(key()); }
        @Override public boolean is(TagKey<T> tag) { return tags.contains(tag); }
        @Override public boolean is(Holder<T> other) { return other.is(key()); }
        @Override public Stream<TagKey<T>> tags() { return tags.stream(); }
        @Override public Either<ResourceKey<T>, T> unwrap() { return Either.left(key()); }
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.ofNullable(key); }
        @Override public Kind kind() { return Kind.REFERENCE; }

        public void bindKey(ResourceKey<T> key) {
            if (this.key != null && key != this.key) throw new IllegalStateException("Can't change holder key: existing=" + this.key + ", new=" + key);
            this.key = key;
        }

        /**
         * Any value is taken here; the game's Reference throws when an intrusive holder is bound
         * to a value other than the one it was made for.
         */
        public void bindValue(T value) { this.value = value; }

        public void bindTags(Collection<TagKey<T>> tags) { this.tags = Set.copyOf(tags); }

        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
