// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.RecipeTables, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

public class RecipeTables {
    public static class Entry<T> {}
    public static class Table<T> {}
}
