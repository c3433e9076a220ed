// Stand-in for Minecraft: net.minecraft.client.particle.ParticleGroup, which no registry serves. Only what the mod calls.
package net.minecraft.client.particle;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.Queue;
import net.minecraft.client.Camera;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.state.level.ParticleGroupRenderState;

public abstract class ParticleGroup<P extends Particle> {
    private static final int MAX_PARTICLES = 16384;
    protected final ParticleEngine engine;
    protected final Queue<P> particles = new ArrayDeque<>();

    public ParticleGroup(ParticleEngine engine) {
        this.engine = engine;
    }

    public boolean isEmpty() {
        return this.particles.isEmpty();
    }

    public int size() {
        return this.particles.size();
    }

    @SuppressWarnings("unchecked")
    public void add(Particle particle) {
        if (this.particles.size() >= MAX_PARTICLES) this.particles.poll();
        this.particles.add((P) particle);
    }

    public void tickParticles() {
        Iterator<P> iterator = this.particles.iterator();
        while (iterator.hasNext()) {
            P particle = iterator.next();
            particle.tick();
            if (!particle.isAlive()) iterator.remove();
        }
    }

    public void clear() {
        this.particles.clear();
    }

    public Iterable<P> getAll() {
        return this.particles;
    }

    public abstract ParticleGroupRenderState extractRenderState(Frustum frustum, Camera camera, float partialTicks);
}
