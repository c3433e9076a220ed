// Stand-in for Minecraft: net.minecraft.client.renderer.state.level.LevelRenderState, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.state.level;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import net.minecraft.util.context.ContextKey;
import org.jspecify.annotations.Nullable;

public class LevelRenderState {
    public final CameraRenderState cameraRenderState = new CameraRenderState();
    public final SkyRenderState skyRenderState = new SkyRenderState();
    public long gameTime;
    private final Map<ContextKey<?>, Object> renderData = new IdentityHashMap<>();

    public <T> void setRenderData(ContextKey<T> key, @Nullable T value) {
        if (value == null) this.renderData.remove(key);
        else this.renderData.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T getRenderData(ContextKey<T> key) {
        return (T) this.renderData.get(key);
    }

    public <T> T getRenderDataOrThrow(ContextKey<T> key) {
        T value = this.getRenderData(key);
        if (value == null) throw new NoSuchElementException("No render data for " + key);
        return value;
    }

    public void reset() {
        this.renderData.clear();
        this.skyRenderState.reset();
    }
}
