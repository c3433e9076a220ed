// Stand-in for fi.dy (another mod): fi.dy.masa.litematica.util.SchematicPlacingUtils, which no registry serves. Only what the mod calls.
package fi.dy.masa.litematica.util;

public class SchematicPlacingUtils {}
