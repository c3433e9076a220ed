// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.script.Scripts, which no registry serves. Only what the mod calls.
package dev.golem.core.script;

public class Scripts {
    public static class Group {}
}
