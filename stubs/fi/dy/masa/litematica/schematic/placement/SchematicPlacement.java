// Stand-in for fi.dy (another mod): fi.dy.masa.litematica.schematic.placement.SchematicPlacement, which no registry serves. Only what the mod calls.
package fi.dy.masa.litematica.schematic.placement;

public class SchematicPlacement {}
