// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.gui.Menus, which no registry serves. Only what the mod calls.
package dev.golem.core.gui;

public class Menus {
    public static class PosFactory<T> {}
}
