// Stand-in for Forge: net.minecraftforge.eventbus.api.IEventBus, which no registry serves. Only what the mod calls.
package net.minecraftforge.eventbus.api;

public class IEventBus {}
