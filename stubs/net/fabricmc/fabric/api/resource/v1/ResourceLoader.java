// Stand-in for Fabric: net.fabricmc.fabric.api.resource.v1.ResourceLoader, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.resource.v1;

public class ResourceLoader {}
