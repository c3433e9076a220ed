// Stand-in for CC: Tweaked: dan200.computercraft.api.lua.MethodResult, which no registry serves. Only what the mod calls.
package dan200.computercraft.api.lua;

/** The values a method call returns to Lua. */
public final class MethodResult {
    private final Object[] values;

    private MethodResult(Object[] values) {
        this.values = values;
    }

    public static MethodResult of(Object... values) {
        return new MethodResult(values);
    }
}
