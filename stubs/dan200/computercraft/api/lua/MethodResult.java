// Stand-in for CC: Tweaked: dan200.computercraft.api.lua.MethodResult, which no registry serves. Only what the mod calls.
package dan200.computercraft.api.lua;

public class MethodResult {}
