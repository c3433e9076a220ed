// Stand-in for WTHIT: mcp.mobius.waila.api.ITargetRedirector, which no registry serves. Only what the mod calls.
package mcp.mobius.waila.api;

import net.minecraft.world.phys.HitResult;

/** Lets a provider show another target's tooltip in place of the looked-at one. */
public interface ITargetRedirector {
    /** Shows nothing at all. */
    Result toNowhere();

    /** Shows the tooltip of the given hit instead. */
    Result to(HitResult hit);

    /** Where the tooltip goes. */
    interface Result {}
}
