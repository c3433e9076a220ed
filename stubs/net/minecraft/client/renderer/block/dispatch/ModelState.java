// Stand-in for Minecraft: net.minecraft.client.renderer.block.dispatch.ModelState, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.block.dispatch;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;

public interface ModelState {
    default Matrix4fc transformation() {
        return new Matrix4f();
    }
}
