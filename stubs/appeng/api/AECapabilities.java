// Stand-in for AE2: appeng.api.AECapabilities, which no registry serves. Only what the mod calls.
package appeng.api;

public class AECapabilities {}
