// Stand-in for Minecraft: net.minecraft.util.profiling.ProfilerFiller, which no registry serves. Only what the mod calls.
package net.minecraft.util.profiling;

/** Where timings of named sections go; nothing keeps them here. */
public interface ProfilerFiller {
    ProfilerFiller EMPTY = new ProfilerFiller() {};

    default void push(String name) {}

    default void pop() {}

    default void popPush(String name) {
        pop();
        push(name);
    }

    default void incrementCounter(String name) {}
}
