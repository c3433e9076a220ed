// Stand-in for fi.dy (another mod): fi.dy.masa.malilib.util.data.tag.CompoundData, which no registry serves. Only what the mod calls.
package fi.dy.masa.malilib.util.data.tag;

public class CompoundData {}
