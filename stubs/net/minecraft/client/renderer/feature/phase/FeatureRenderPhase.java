// Stand-in for Minecraft: net.minecraft.client.renderer.feature.phase.FeatureRenderPhase, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.feature.phase;

import java.util.ArrayList;
import java.util.List;

public abstract class FeatureRenderPhase<T> {
    protected final List<T> submits = new ArrayList<>();

    public void submit(T submit) {
        this.submits.add(submit);
    }

    public List<T> submits() {
        return this.submits;
    }

    public boolean isEmpty() {
        return this.submits.isEmpty();
    }

    public void clear() {
        this.submits.clear();
    }
}
