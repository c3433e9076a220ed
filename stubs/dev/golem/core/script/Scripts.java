// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.script.Scripts, which no registry serves. Only what the mod calls.
package dev.golem.core.script;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

/**
 * The bridge to a scripting mod: the objects scripts see, the events they listen to, and the
 * moment its startup scripts have run. No scripting mod runs here, so no script listens and the
 * startup callbacks wait for scripts that never load.
 */
public final class Scripts {

    static final Map<String, Supplier<?>> BINDINGS = new ConcurrentHashMap<>();
    static final CopyOnWriteArrayList<Runnable> STARTUP_LOADED = new CopyOnWriteArrayList<>();

    private Scripts() {}

    /** A named group of events scripts listen to. */
    public static Group group(String name) {
        return new Group(name);
    }

    /** An object scripts see under {@code name}. */
    public static void binding(String name, Supplier<?> value) {
        BINDINGS.put(name, value);
    }

    /** Runs once the scripting mod has run its startup scripts. */
    public static void onStartupScriptsLoaded(Runnable callback) {
        STARTUP_LOADED.add(callback);
    }

    public record Group(String name) {

        /** An event posted on the server. */
        public <T> ScriptEvent<T> server(String event, Class<T> type) {
            return new ScriptEvent<>(name + "." + event, type);
        }

        /** An event posted while startup scripts run. */
        public <T> ScriptEvent<T> startup(String event, Class<T> type) {
            return new ScriptEvent<>(name + "." + event, type);
        }
    }
}
