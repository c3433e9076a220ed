// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.display.Pose17, which no registry serves. Only what the mod calls.
package dev.golem.core.render.display;

public class Pose17 {
    public static class Klass {}
}
