// Stand-in for fi.dy (another mod): fi.dy.masa.litematica.world.SchematicWorldHandler, which no registry serves. Only what the mod calls.
package fi.dy.masa.litematica.world;

public class SchematicWorldHandler {}
