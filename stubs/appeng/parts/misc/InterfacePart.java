// Stand-in for AE2: appeng.parts.misc.InterfacePart, which no registry serves. Only what the mod calls.
package appeng.parts.misc;

public class InterfacePart {}
