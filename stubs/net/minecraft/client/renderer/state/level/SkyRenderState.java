// Stand-in for Minecraft: net.minecraft.client.renderer.state.level.SkyRenderState, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.state.level;

public class SkyRenderState {
    public int skyColor;
    public float sunAngle;
    public float moonAngle;
    public float starAngle;
    public float rainBrightness;
    public float starBrightness;
    public int sunriseAndSunsetColor;
    public int moonPhase;
    public boolean shouldRenderDarkDisc;

    public void reset() {
        this.skyColor = 0;
        this.sunAngle = 0.0F;
        this.moonAngle = 0.0F;
        this.starAngle = 0.0F;
        this.rainBrightness = 0.0F;
        this.starBrightness = 0.0F;
        this.sunriseAndSunsetColor = 0;
        this.moonPhase = 0;
        this.shouldRenderDarkDisc = false;
    }
}
