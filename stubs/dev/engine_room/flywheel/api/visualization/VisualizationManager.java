// Stand-in for Flywheel: dev.engine_room.flywheel.api.visualization.VisualizationManager, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.visualization;

import dev.engine_room.flywheel.api.instance.InstancerProvider;
import dev.engine_room.flywheel.api.visual.Effect;
import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.impl.instancing.InstancerProviderImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.Vec3i;
import net.minecraft.world.level.LevelAccessor;

import org.jspecify.annotations.Nullable;

/**
 * The visuals of one level. A level has a manager only while instanced rendering runs in it; the
 * engine makes one with {@link #create} when such a level loads.
 */
public final class VisualizationManager {
    private static final Map<LevelAccessor, VisualizationManager> MANAGERS = Collections.synchronizedMap(new WeakHashMap<>());

    private final LevelAccessor level;
    private final VisualizationContext context;
    private final Map<Effect, EffectVisual<?>> effects = new LinkedHashMap<>();

    private VisualizationManager(LevelAccessor level, VisualizationContext context) {
        this.level = level;
        this.context = context;
    }

    public static @Nullable VisualizationManager get(@Nullable LevelAccessor level) {
        return level == null ? null : MANAGERS.get(level);
    }

    public static boolean supportsVisualization(@Nullable LevelAccessor level) {
        return get(level) != null;
    }

    /** Starts instanced rendering in a level, with instances relative to the world origin. */
    public static VisualizationManager create(LevelAccessor level) {
        InstancerProvider provider = new InstancerProviderImpl();
        VisualizationContext context = new VisualizationContext() {
            @Override
            public InstancerProvider instancerProvider() {
                return provider;
            }

            @Override
            public Vec3i renderOrigin() {
                return Vec3i.ZERO;
            }
        };
        VisualizationManager manager = new VisualizationManager(level, context);
        VisualizationManager old = MANAGERS.put(level, manager);
        if (old != null) old.deleteAll();
        return manager;
    }

    /** Stops instanced rendering in a level and deletes its visuals. */
    public static void remove(LevelAccessor level) {
        VisualizationManager manager = MANAGERS.remove(level);
        if (manager != null) manager.deleteAll();
    }

    public LevelAccessor level() {
        return level;
    }

    public VisualizationContext context() {
        return context;
    }

    /** Visualizes the effect, unless it already has a visual. */
    public synchronized void queueAdd(Effect effect) {
        if (!effects.containsKey(effect)) effects.put(effect, effect.visualize(context, 1.0F));
    }

    public synchronized void queueRemove(Effect effect) {
        EffectVisual<?> visual = effects.remove(effect);
        if (visual != null) visual.delete();
    }

    public synchronized List<EffectVisual<?>> effectVisuals() {
        return new ArrayList<>(effects.values());
    }

    private synchronized void deleteAll() {
        for (EffectVisual<?> visual : effects.values()) visual.delete();
        effects.clear();
    }
}
