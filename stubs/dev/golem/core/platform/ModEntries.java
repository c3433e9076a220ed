// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.platform.ModEntries, which no registry serves. Only what the mod calls.
package dev.golem.core.platform;

/**
 * Starts a {@link ModEntry} under the running loader: runs its declare phase, registers what was
 * declared with the loader, then runs its registered phase once the loader has registered it.
 * <ul>
 * <li>NeoForge: called from the {@code @Mod} class's constructor. The declared entries go into
 * NeoForge {@code DeferredRegister}s bound to the mod's event bus (from {@code ModList}); the
 * registered phase runs on {@code FMLCommonSetupEvent}.</li>
 * <li>Forge: called from the {@code @Mod} class's constructor. The entries go into the game's
 * registries at once, then the registered phase runs.</li>
 * <li>Fabric: {@link FabricEntrypoint}, the loader's {@code main} entrypoint, starts each
 * {@code golem} entrypoint; the entries go into the game's registries at once, then the registered
 * phase runs.</li>
 * </ul>
 */
public final class ModEntries {

    private ModEntries() {}

    /** Starts {@code entry} for the {@code @Mod} class that calls this. */
    public static void start(ModEntry entry) {
        Class<?> caller = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass();
        start(entry, Loader.of(caller), caller);
    }

    static synchronized void start(ModEntry entry, Loader loader, Class<?> start) {
        Platform.run(loader, start);
        entry.declare();
        loader.register(start, entry::registered);
    }
}
