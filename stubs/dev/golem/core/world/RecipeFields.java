// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.RecipeFields, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

public class RecipeFields {
    public static class Field {}
    public static class FluidAmount {}
    public static class ItemIn {}
    public static class ItemOut {}
    public static class Kind {}
    public static class Role {}
    public static class Shape {}
}
