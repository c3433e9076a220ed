// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.CompatCustomRecipe, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

public class CompatCustomRecipe {}
