// Stand-in for Flywheel: dev.engine_room.flywheel.api.visual.FarVisualState, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.visual;

import dev.engine_room.flywheel.api.model.Model;

import java.util.List;

import org.joml.Matrix3f;
import org.joml.Matrix3fc;
import org.joml.Matrix4f;
import org.joml.Matrix4fc;

/** The parts of a block drawn beyond the visualization distance: a tree of posed models. */
public final class FarVisualState {
    private FarVisualState() {
    }

    public sealed interface Node permits Group, Geometry {
    }

    /** Children drawn with a pose, and the normal matrix that goes with it. */
    public record Group(Matrix4fc pose, Matrix3fc normal, List<Node> children) implements Node {
        public Group {
            pose = new Matrix4f(pose);
            normal = new Matrix3f(normal);
            children = List.copyOf(children);
        }
    }

    public record Geometry(Model model, Appearance appearance) implements Node {
    }

    /** Whether the geometry is lit by the level and with which packed light otherwise. */
    public record Appearance(boolean lit, int light) {
        public static Appearance lit(int light) {
            return new Appearance(true, light);
        }
    }
}
