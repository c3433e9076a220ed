// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.client.DynamicLights, which no registry serves. Only what the mod calls.
package dev.golem.core.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

/** Lights collected each frame for a shader that lights the world with them. */
public final class DynamicLights {
    private static final List<Collector> COLLECTORS = new CopyOnWriteArrayList<>();

    private DynamicLights() {}

    /** A texture a spot light projects, e.g. a flashlight's pattern. */
    public record Cookie(String namespace, String path) {}

    /** Where the lights of a frame go. */
    public interface Sink {
        void spot(double x, double y, double z, Vector3f direction, Vector3f up, float range, float innerAngle, float outerAngle,
                int rgb, float intensity, @Nullable Cookie cookie, boolean shadows, float nearPlane);

        void point(double x, double y, double z, float range, int rgb, float intensity, boolean shadows);
    }

    @FunctionalInterface
    public interface Collector {
        void collect(Sink sink, float partialTick);
    }

    public static void register(Collector collector) {
        COLLECTORS.add(collector);
    }

    /** Whether a shader lights the world with the collected lights; the stand-in draws nothing, so none does. */
    public static boolean shading() {
        return false;
    }
}
