// Stand-in for fi.dy (another mod): fi.dy.masa.litematica.world.ChunkSchematic, which no registry serves. Only what the mod calls.
package fi.dy.masa.litematica.world;

public class ChunkSchematic {}
