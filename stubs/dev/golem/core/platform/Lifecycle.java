// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.platform.Lifecycle, which no registry serves. Only what the mod calls.
package dev.golem.core.platform;

public class Lifecycle {}
