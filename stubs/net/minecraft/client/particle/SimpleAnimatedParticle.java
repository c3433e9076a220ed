// Stand-in for Minecraft: net.minecraft.client.particle.SimpleAnimatedParticle, which no registry serves. Only what the mod calls.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class SimpleAnimatedParticle extends Particle {
    protected float rCol = 1.0F;
    protected float gCol = 1.0F;
    protected float bCol = 1.0F;
    protected float alpha = 1.0F;
    private float fadeR;
    private float fadeG;
    private float fadeB;
    private boolean hasFade;

    protected SimpleAnimatedParticle(ClientLevel level, double x, double y, double z, float gravity) {
        super(level, x, y, z);
        this.gravity = gravity;
    }

    public void setColor(int rgb) {
        this.rCol = ((rgb >> 16) & 255) / 255.0F;
        this.gCol = ((rgb >> 8) & 255) / 255.0F;
        this.bCol = (rgb & 255) / 255.0F;
    }

    public void setFadeColor(int rgb) {
        this.fadeR = ((rgb >> 16) & 255) / 255.0F;
        this.fadeG = ((rgb >> 8) & 255) / 255.0F;
        this.fadeB = (rgb & 255) / 255.0F;
        this.hasFade = true;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public void tick() {
        // Advances no sprite frame, unlike Minecraft's SimpleAnimatedParticle, which picks its
        // sprite from the particle's age on each tick.
        super.tick();
        if (this.age > this.lifetime / 2) {
            this.alpha = 1.0F - ((float) this.age - this.lifetime / 2.0F) / this.lifetime;
            if (this.hasFade) {
                this.rCol += (this.fadeR - this.rCol) * 0.2F;
                this.gCol += (this.fadeG - this.gCol) * 0.2F;
                this.bCol += (this.fadeB - this.bCol) * 0.2F;
            }
        }
    }

    @Override
    public ParticleRenderType getGroup() {
        return ParticleRenderType.SINGLE_QUADS;
    }
}
