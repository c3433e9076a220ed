// Stand-in for Fabric: net.fabricmc.fabric.api.resource.conditions.v1.ResourceConditions, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.resource.conditions.v1;

public class ResourceConditions {}
