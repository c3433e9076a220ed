// Stand-in for fi.dy (another mod): fi.dy.masa.litematica.schematic.container.LitematicaBlockStateContainer, which no registry serves. Only what the mod calls.
package fi.dy.masa.litematica.schematic.container;

public class LitematicaBlockStateContainer {}
