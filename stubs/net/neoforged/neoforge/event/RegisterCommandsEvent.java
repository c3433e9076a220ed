// Stand-in for NeoForge: net.neoforged.neoforge.event.RegisterCommandsEvent, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.event;

import net.neoforged.bus.api.Event;

/** Fired when the server builds its command tree. */
public class RegisterCommandsEvent extends Event {}
