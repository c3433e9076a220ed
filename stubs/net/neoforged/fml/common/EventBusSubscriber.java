// Stand-in for NeoForge: net.neoforged.fml.common.EventBusSubscriber, which no registry serves. Only what the mod calls.
package net.neoforged.fml.common;

public @interface EventBusSubscriber {
    public static class Bus {}
}
