// Stand-in for Fabric: net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.entity.event.v1;

public class EntitySleepEvents {}
