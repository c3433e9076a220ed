// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.script.ScriptEvent, which no registry serves. Only what the mod calls.
package dev.golem.core.script;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** An event scripts listen to, named within its {@link Scripts.Group}. */
public final class ScriptEvent<T> {

    private final String name;
    private final Class<T> type;
    private final List<Consumer<? super T>> listeners = new CopyOnWriteArrayList<>();

    ScriptEvent(String name, Class<T> type) {
        this.name = name;
        this.type = type;
    }

    /** Whether any script listens, so posting is worth building the event. */
    public boolean active() {
        return !listeners.isEmpty();
    }

    /** Hands the event to each listening script. */
    public void post(T event) {
        T checked = type.cast(event);
        for (Consumer<? super T> l : listeners) l.accept(checked);
    }

    @Override
    public String toString() {
        return name;
    }
}
