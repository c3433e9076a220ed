// Stand-in for fi.dy (another mod): fi.dy.masa.malilib.util.position.LayerRange, which no registry serves. Only what the mod calls.
package fi.dy.masa.malilib.util.position;

public class LayerRange {}
