// Stand-in for NeoForge: net.neoforged.neoforge.client.event.RegisterMenuScreensEvent, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterMenuScreensEvent extends Event implements IModBusEvent {}
