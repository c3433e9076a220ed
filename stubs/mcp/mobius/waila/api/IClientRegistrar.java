// Stand-in for WTHIT: mcp.mobius.waila.api.IClientRegistrar, which no registry serves. Only what the mod calls.
package mcp.mobius.waila.api;

import java.util.ArrayList;
import java.util.List;

/** Keeps the tooltip component providers a plugin registers, by the class of target each serves. */
public class IClientRegistrar {
    private final List<ICommonRegistrar.Target<IBlockComponentProvider>> redirects = new ArrayList<>();
    private final List<ICommonRegistrar.Target<IBlockComponentProvider>> bodies = new ArrayList<>();

    public void redirect(IBlockComponentProvider provider, Class<?> type) {
        redirects.add(new ICommonRegistrar.Target<>(provider, type));
    }

    public void body(IBlockComponentProvider provider, Class<?> type) {
        bodies.add(new ICommonRegistrar.Target<>(provider, type));
    }

    /** The redirecting providers for a target (a block or block entity), in registration order. */
    public List<IBlockComponentProvider> redirectsFor(Object target) {
        return matching(redirects, target);
    }

    /** The body providers for a target (a block or block entity), in registration order. */
    public List<IBlockComponentProvider> bodiesFor(Object target) {
        return matching(bodies, target);
    }

    private static List<IBlockComponentProvider> matching(List<ICommonRegistrar.Target<IBlockComponentProvider>> list, Object target) {
        return list.stream().filter(t -> t.type().isInstance(target)).map(ICommonRegistrar.Target::provider).toList();
    }
}
