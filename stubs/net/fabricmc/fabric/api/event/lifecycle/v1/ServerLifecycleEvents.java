// Stand-in for Fabric: net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.event.lifecycle.v1;

public class ServerLifecycleEvents {}
