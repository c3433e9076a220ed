// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.client.ProfileSkins, which no registry serves. Only what the mod calls.
package dev.golem.core.client;

public class ProfileSkins {
    public static class Skin {}
}
