// Stand-in for Fabric: net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.client.networking.v1;

public class ClientPlayConnectionEvents {}
