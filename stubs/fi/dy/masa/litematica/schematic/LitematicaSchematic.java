// Stand-in for fi.dy (another mod): fi.dy.masa.litematica.schematic.LitematicaSchematic, which no registry serves. Only what the mod calls.
package fi.dy.masa.litematica.schematic;

public class LitematicaSchematic {}
