// Stand-in for AE2: appeng.api.networking.IGrid, which no registry serves. Only what the mod calls.
package appeng.api.networking;

public class IGrid {}
