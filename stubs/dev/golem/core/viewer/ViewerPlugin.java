// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.viewer.ViewerPlugin, which no registry serves. Only what the mod calls.
package dev.golem.core.viewer;

public interface ViewerPlugin {
    public static class Categories {}
    public static class ClickAreas {}
    public static class Recipes {}
    public static class Stations {}
    public static class Transfers {}
}
