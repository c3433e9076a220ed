// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.dejson.Dejson, which no registry serves. Only what the mod calls.
package dev.golem.core.dejson;

public class Dejson {
    public static class Declaration {}
    public static class ItemDeclaration {}
}
