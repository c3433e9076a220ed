// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.data.NbtFiles, which no registry serves. Only what the mod calls.
package dev.golem.core.data;

public class NbtFiles {}
