// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.Sky, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

public class Sky {
    public static class Blend {}
    public static class Texture {}
}
