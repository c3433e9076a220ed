// Stand-in for CC: Tweaked: dan200.computercraft.api.lua.ILuaTask, which no registry serves. Only what the mod calls.
package dan200.computercraft.api.lua;

/** Work handed to the main thread; its values become the call's result. */
@FunctionalInterface
public interface ILuaTask {
    Object[] execute() throws LuaException;
}
