// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.platform.ModEntry, which no registry serves. Only what the mod calls.
package dev.golem.core.platform;

/**
 * A mod's loader-neutral start, run by {@link ModEntries#start}: {@link #declare} declares the
 * content, which is then registered with the running loader, and {@link #registered} finishes it.
 */
public interface ModEntry {

    void declare();

    default void registered() {}
}
