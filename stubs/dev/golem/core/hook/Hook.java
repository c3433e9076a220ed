// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.hook.Hook, which no registry serves. Only what the mod calls.
package dev.golem.core.hook;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * Listeners of one kind, in registration order. A hook made with {@link #of} answers through an
 * invoker that combines its listeners.
 */
public final class Hook<T> implements Iterable<T> {

    private final List<T> listeners = new CopyOnWriteArrayList<>();
    private final T invoker;

    private Hook(Function<List<T>, T> combine) {
        this.invoker = combine == null ? null : combine.apply(java.util.Collections.unmodifiableList(listeners));
    }

    /** A hook whose invoker asks the listeners as {@code combine} decides. */
    public static <T> Hook<T> of(Function<List<T>, T> combine) {
        return new Hook<>(combine);
    }

    /** A hook whose listeners are told in turn by whoever posts to it. */
    public static <T> Hook<T> notifying() {
        return new Hook<>(null);
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    /** The listeners combined into one. */
    public T invoker() {
        if (invoker == null) throw new IllegalStateException("a notifying hook has no invoker; iterate it");
        return invoker;
    }

    public boolean isEmpty() {
        return listeners.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        return listeners.iterator();
    }
}
