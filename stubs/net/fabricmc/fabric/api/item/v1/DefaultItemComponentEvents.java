// Stand-in for Fabric: net.fabricmc.fabric.api.item.v1.DefaultItemComponentEvents, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.item.v1;

public class DefaultItemComponentEvents {}
