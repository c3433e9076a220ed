// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.gem.Gem, which no registry serves. Only what the mod calls.
package dev.golem.core.render.gem;

public class Gem {
    public static class Axes {}
    public static class Model<T> {}
    public static class Part<T> {}
    public static class SurfaceOf<T> {}
    public static class Test<T> {}
}
