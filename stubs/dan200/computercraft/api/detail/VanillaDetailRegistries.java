// Stand-in for CC: Tweaked: dan200.computercraft.api.detail.VanillaDetailRegistries, which no registry serves. Only what the mod calls.
package dan200.computercraft.api.detail;

public class VanillaDetailRegistries {}
