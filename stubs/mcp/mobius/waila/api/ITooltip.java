// Stand-in for WTHIT: mcp.mobius.waila.api.ITooltip, which no registry serves. Only what the mod calls.
package mcp.mobius.waila.api;

import net.minecraft.network.chat.Component;

/** The lines of a tooltip section. */
public interface ITooltip {
    void addLine(Component line);
}
