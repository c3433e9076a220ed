// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.viewer.Role, which no registry serves. Only what the mod calls.
package dev.golem.core.viewer;

/** What a recipe slot holds. */
public enum Role {
    INPUT, OUTPUT, CRAFTING_STATION
}
