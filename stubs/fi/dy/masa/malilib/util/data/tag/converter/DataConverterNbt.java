// Stand-in for fi.dy (another mod): fi.dy.masa.malilib.util.data.tag.converter.DataConverterNbt, which no registry serves. Only what the mod calls.
package fi.dy.masa.malilib.util.data.tag.converter;

public class DataConverterNbt {}
