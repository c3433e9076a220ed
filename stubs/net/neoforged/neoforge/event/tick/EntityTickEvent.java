// Stand-in for NeoForge: net.neoforged.neoforge.event.tick.EntityTickEvent, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.event.tick;

public class EntityTickEvent {
    public static class Post {}
}
