// Stand-in for Fabric: net.fabricmc.fabric.api.resource.v1.pack.PackActivationType, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.resource.v1.pack;

public class PackActivationType {}
