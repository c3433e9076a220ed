// Stand-in for Minecraft: net.minecraft.core.HolderSet, which no registry serves. Only what the mod calls.
package net.minecraft.core;

import com.mojang.datafixers.util.Either;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Spliterator;
import java.util.function.Function;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;

/** A set of registry entries: a plain list, or the contents of a tag. */
public interface HolderSet<T> extends Iterable<Holder<T>> {
    List<Holder<T>> contents();

    Either<TagKey<T>, List<Holder<T>>> unwrap();

    Optional<TagKey<T>> unwrapKey();

    default Stream<Holder<T>> stream() { return contents().stream(); }

    default int size() { return contents().size(); }

    default boolean isBound() { return true; }

    default Holder<T> get(int index) { return contents().get(index); }

    /**
     * Membership is found by scanning the list here, by an equal holder or equal bound values; in
     * the game a named set tests holder.is(tag) and a direct set looks the holder up in a set.
     */
    default boolean contains(Holder<T> holder) { return contents().stream().anyMatch(h -> h.equals(holder) || h.isBound() && holder.isBound() && h.value().equals(holder.value())); }

    default Optional<Holder<T>> getRandomElement(RandomSource random) { return size() == 0 ? Optional.empty() : Optional.of(get(random.nextInt(size()))); }

    @Override
    default Iterator<Holder<T>> iterator() { return contents().iterator(); }

    @Override
    default Spliterator<Holder<T>> spliterator() { return contents().spliterator(); }

    static <T> Direct<T> empty() { return new Direct<>(List.of()); }

    @SafeVarargs
    static <T> Direct<T> direct(Holder<T>... holders) { return new Direct<>(List.of(holders)); }

    static <T> Direct<T> direct(List<? extends Holder<T>> holders) { return new Direct<>(List.copyOf(holders)); }

    @SafeVarargs
    static <E, T> Direct<T> direct(Function<E, Holder<T>> holderGetter, E... values) { return direct(Stream.of(values).map(holderGetter).toList()); }

    static <E, T> Direct<T> direct(Function<E, Holder<T>> holderGetter, Collection<E> values) { return direct(values.stream().map(holderGetter).toList()); }

    /** A fixed list of entries. */
    final class Direct<T> implements HolderSet<T> {
        private final List<Holder<T>> contents;

        Direct(List<Holder<T>> contents) { this.contents = contents; }

        @Override public List<Holder<T>> contents() { return contents; }
        @Override public Either<TagKey<T>, List<Holder<T>>> unwrap() { return Either.right(contents); }
        @Override public Optional<TagKey<T>> unwrapKey() { return Optional.empty(); }
        @Override public String toString() { return "DirectSet[" + contents + "]"; }
    }

    /** The entries of a tag, bound when tags are loaded. */
    class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;
        private List<Holder<T>> contents = new ArrayList<>();
        private boolean bound;

        public Named(TagKey<T> key) { this.key = key; }

        public TagKey<T> key() { return key; }

        public void bind(List<Holder<T>> contents) {
            this.contents = List.copyOf(contents);
            this.bound = true;
        }

        @Override public boolean isBound() { return bound; }
        /**
         * An unbound tag gives an empty list here; the game's Named.contents throws
         * IllegalStateException until the tag is bound.
         */
        @Override public List<Holder<T>> contents() { return contents; }
        @Override public Either<TagKey<T>, List<Holder<T>>> unwrap() { return Either.left(key); }
        @Override public Optional<TagKey<T>> unwrapKey() { return Optional.of(key); }
        @Override public String toString() { return "NamedSet(" + key + ")[" + contents + "]"; }
    }
}
