// Stand-in for WTHIT: mcp.mobius.waila.api.IPluginConfig, which no registry serves. Only what the mod calls.
package mcp.mobius.waila.api;

/** The plugin options as the player set them. */
public interface IPluginConfig {}
