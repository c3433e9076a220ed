// Stand-in for WTHIT: mcp.mobius.waila.api.IBlockComponentProvider, which no registry serves. Only what the mod calls.
package mcp.mobius.waila.api;

/** Fills a block's tooltip, or redirects it to another target. */
public interface IBlockComponentProvider {
    /** Another target to show, or null to keep this one. */
    default ITargetRedirector.Result redirect(ITargetRedirector redirect, IBlockAccessor accessor, IPluginConfig config) {
        return null;
    }

    default void appendBody(ITooltip tooltip, IBlockAccessor accessor, IPluginConfig config) {}
}
