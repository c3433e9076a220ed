// Stand-in for CC: Tweaked: dan200.computercraft.api.lua.ILuaContext, which no registry serves. Only what the mod calls.
package dan200.computercraft.api.lua;

/** The computer a call runs for. */
public interface ILuaContext {
    MethodResult executeMainThreadTask(ILuaTask task) throws LuaException;
}
