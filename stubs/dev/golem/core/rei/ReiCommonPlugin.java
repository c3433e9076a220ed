// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.rei.ReiCommonPlugin, which no registry serves. Only what the mod calls.
package dev.golem.core.rei;

public class ReiCommonPlugin {}
