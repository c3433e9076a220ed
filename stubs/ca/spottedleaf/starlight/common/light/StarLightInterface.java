// Stand-in for ca.spottedleaf (another mod): ca.spottedleaf.starlight.common.light.StarLightInterface, which no registry serves. Only what the mod calls.
package ca.spottedleaf.starlight.common.light;

public class StarLightInterface {
    public static class ConcurrentLightQueue {}
    public static class LightQueue {
        public static class ChunkTasks {}
    }
    public static class SimpleLightQueue {}
}
