// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.dejson.Advancements, which no registry serves. Only what the mod calls.
package dev.golem.core.dejson;

public class Advancements {
    public static class Builder {}
    public static class Criterion {}
}
