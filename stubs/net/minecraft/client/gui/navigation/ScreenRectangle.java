// Stand-in for Minecraft: net.minecraft.client.gui.navigation.ScreenRectangle, which no registry serves. Only what the mod calls.
package net.minecraft.client.gui.navigation;

import org.joml.Matrix3x2fc;
import org.joml.Vector2f;
import org.jspecify.annotations.Nullable;

public record ScreenRectangle(int left, int top, int width, int height) {
    public static ScreenRectangle empty() {
        return new ScreenRectangle(0, 0, 0, 0);
    }

    public int right() {
        return this.left + this.width;
    }

    public int bottom() {
        return this.top + this.height;
    }

    public boolean containsPoint(int x, int y) {
        return x >= this.left && x < this.right() && y >= this.top && y < this.bottom();
    }

    public @Nullable ScreenRectangle intersection(ScreenRectangle other) {
        int left = Math.max(this.left, other.left);
        int top = Math.max(this.top, other.top);
        int right = Math.min(this.right(), other.right());
        int bottom = Math.min(this.bottom(), other.bottom());
        return left < right && top < bottom ? new ScreenRectangle(left, top, right - left, bottom - top) : null;
    }

    public ScreenRectangle transformMaxBounds(Matrix3x2fc pose) {
        Vector2f a = pose.transformPosition(this.left, this.top, new Vector2f());
        Vector2f b = pose.transformPosition(this.right(), this.top, new Vector2f());
        Vector2f c = pose.transformPosition(this.left, this.bottom(), new Vector2f());
        Vector2f d = pose.transformPosition(this.right(), this.bottom(), new Vector2f());
        float minX = Math.min(Math.min(a.x, b.x), Math.min(c.x, d.x));
        float maxX = Math.max(Math.max(a.x, b.x), Math.max(c.x, d.x));
        float minY = Math.min(Math.min(a.y, b.y), Math.min(c.y, d.y));
        float maxY = Math.max(Math.max(a.y, b.y), Math.max(c.y, d.y));
        return new ScreenRectangle((int) Math.floor(minX), (int) Math.floor(minY), (int) Math.ceil(maxX - Math.floor(minX)),
                (int) Math.ceil(maxY - Math.floor(minY)));
    }
}
