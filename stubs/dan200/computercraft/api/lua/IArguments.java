// Stand-in for CC: Tweaked: dan200.computercraft.api.lua.IArguments, which no registry serves. Only what the mod calls.
package dan200.computercraft.api.lua;

/** The arguments of a call, read by position from 0. */
public interface IArguments {
    Object[] getAll();

    /** Makes the arguments safe to read after the call returns (e.g. from a main-thread task). */
    default IArguments escapes() {
        Object[] all = getAll().clone();
        return () -> all;
    }

    default int getInt(int index) throws LuaException {
        Object[] all = getAll();
        if (index < all.length && all[index] instanceof Number n) return n.intValue();
        throw new LuaException("bad argument #" + (index + 1) + " (number expected)");
    }

    default int optInt(int index, int fallback) throws LuaException {
        Object[] all = getAll();
        return index >= all.length || all[index] == null ? fallback : getInt(index);
    }

    default String getString(int index) throws LuaException {
        Object[] all = getAll();
        if (index < all.length && all[index] instanceof String s) return s;
        throw new LuaException("bad argument #" + (index + 1) + " (string expected)");
    }

    default boolean getBoolean(int index) throws LuaException {
        Object[] all = getAll();
        if (index < all.length && all[index] instanceof Boolean b) return b;
        throw new LuaException("bad argument #" + (index + 1) + " (boolean expected)");
    }
}
