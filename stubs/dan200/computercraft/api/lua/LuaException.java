// Stand-in for CC: Tweaked: dan200.computercraft.api.lua.LuaException, which no registry serves. Only what the mod calls.
package dan200.computercraft.api.lua;

/** An error reported back to the calling Lua program. */
public class LuaException extends Exception {
    public LuaException(String message) {
        super(message);
    }
}
