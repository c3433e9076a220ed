// Stand-in for Minecraft: net.minecraft.client.particle.ParticleEngine, which no registry serves. Only what the mod calls.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.state.level.ParticleGroupRenderState;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import org.jspecify.annotations.Nullable;

public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final Map<ParticleRenderType, Function<ParticleEngine, ParticleGroup<?>>> groupFactories = new HashMap<>();
    private final Map<ParticleRenderType, ParticleGroup<?>> particles = new LinkedHashMap<>();
    private final List<Particle> particlesToAdd = new ArrayList<>();

    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) {
        this.providers.put(type, provider);
    }

    public void registerGroup(ParticleRenderType type, Function<ParticleEngine, ParticleGroup<?>> factory) {
        this.groupFactories.put(type, factory);
    }

    public @Nullable Particle createParticle(ParticleOptions options, double x, double y, double z, double xd, double yd,
            double zd) {
        Particle particle = this.makeParticle(options, x, y, z, xd, yd, zd);
        if (particle != null) this.add(particle);
        return particle;
    }

    @SuppressWarnings("unchecked")
    private <T extends ParticleOptions> @Nullable Particle makeParticle(T options, double x, double y, double z, double xd,
            double yd, double zd) {
        ParticleProvider<T> provider = (ParticleProvider<T>) this.providers.get(options.getType());
        ClientLevel level = Minecraft.getInstance().level;
        return provider == null || level == null ? null
                : provider.createParticle(options, level, x, y, z, xd, yd, zd, level.getRandom());
    }

    public void add(Particle particle) {
        this.particlesToAdd.add(particle);
    }

    public void tick() {
        for (ParticleGroup<?> group : this.particles.values()) group.tickParticles();
        for (Particle particle : this.particlesToAdd) {
            this.particles.computeIfAbsent(particle.getGroup(), this::createGroup).add(particle);
        }
        this.particlesToAdd.clear();
        this.particles.values().removeIf(ParticleGroup::isEmpty);
    }

    private ParticleGroup<?> createGroup(ParticleRenderType type) {
        Function<ParticleEngine, ParticleGroup<?>> factory = this.groupFactories.get(type);
        // Render types with no registered factory get a group whose render state draws nothing,
        // unlike Minecraft, which picks one of its built-in groups for each of its own render
        // types.
        return factory != null ? factory.apply(this) : new ParticleGroup<Particle>(this) {
            @Override
            public ParticleGroupRenderState extractRenderState(Frustum frustum, Camera camera, float partialTicks) {
                return (collector, cameraState) -> {
                };
            }
        };
    }

    public List<ParticleGroupRenderState> extract(Frustum frustum, Camera camera, float partialTicks) {
        List<ParticleGroupRenderState> states = new ArrayList<>();
        for (ParticleGroup<?> group : this.particles.values()) states.add(group.extractRenderState(frustum, camera, partialTicks));
        return states;
    }
}
