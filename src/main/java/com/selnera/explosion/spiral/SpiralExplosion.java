package com.selnera.explosion.spiral;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * Resumable square spiral of columns around an origin, handing each column to an
 * {@link ExplosionColumnProcessor}. Its state can be saved and restored.
 */
public final class SpiralExplosion {

/** Largest radius with exact scan limits in {@code int}. */
private static final int MAX_RADIUS = 23170;

/** 
 * Saved keys; if all are absent the sweep is left unchanged, if only some are it is malformed.
 */
private static final String[] KEYS = {
"posX", "posY", "posZ", "lastposX", "lastposZ", "radius", "radius2", "n", "nlimit"
};

private final Level level;
private final @Nullable ServerLevel server;
private final ExplosionColumnProcessor action;
/**
 * Shared mutable position handed to processors; it is overwritten on every set, so it must not be
 * kept across calls.
 */
private final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

private int originX;
private int originY;
private int originZ;
private int radius;
/** k such that (nextX, nextZ) is the k-th spiral position. */
private int step;
private int nextX;
private int nextZ;

public SpiralExplosion(Level level, int originX, int originY, int originZ, int radius, ExplosionColumnProcessor action) {
checkRadius(radius);
this.level = level;
// On a client level no processor callback runs; the spiral still advances.
this.server = level instanceof ServerLevel lv ? lv : null;
this.action = action;
this.originX = originX;
this.originY = originY;
this.originZ = originZ;
this.radius = radius;
}

private static void checkRadius(int radius) {
if (radius < 0 || radius > MAX_RADIUS) {
throw new IllegalArgumentException("Sweep radius " + radius + " outside 0.." + MAX_RADIUS);
}
}

public Level getLevel() {
return level;
}

public ExplosionColumnProcessor getProcessor() {
return action;
}

public int getOriginX() {
return originX;
}

public int getOriginY() {
return originY;
}

public int getOriginZ() {
return originZ;
}

public int getRadius() {
return radius;
}

public int getProcessedColumns() {
return step;
}

public int getNextX() {
return nextX;
}

public int getNextZ() {
return nextZ;
}

public BlockPos.MutableBlockPos getCursor() {
return cursor;
}

/**
 * Advances one spiral step, returning {@code true} once the full circle is done.
 */
public boolean advanceColumn() {
if (server != null) {
switch (action.admit(this, server, nextX, nextZ)) {
case HOLD:
return false;
case END:
return true;
case PROCEED:
action.column(this, server, nextX, nextZ);
break;
}
}
// Step 0 is the origin (0, 0), which is processed first before any place call.
place(++step);
// The square spiral of side 2r holds 4r² positions (indices 0 .. 4r²-1); e.g. r = 1 ends after 4
// columns.
boolean complete = step + 1L > 4L * radius * radius;
if (complete && server != null) {
action.completed(this);
}
return complete;
}

/**
 * Sets the next column to the k-th position of the square spiral around zero.
 */
private void place(int k) {
// ring = floor((√k + 1) / 2); e.g. k = 9 gives ring 2, whose positions start at (2·2-1)² = 9.
int ring = (int) ((Math.sqrt(k) + 1.0) / 2.0);
int inner = 2 * ring - 1;
int index = k - inner * inner;
int side = index / (2 * ring);
// along runs from -ring + 1 to ring on each side, so each side holds 2·ring positions and the four
// sides never overlap.
int along = index - 2 * ring * side - ring + 1;
switch(side) {
case 0: nextX = ring; nextZ = along; break;
case 1: nextX = -along; nextZ = ring; break;
case 2: nextX = -ring; nextZ = -along; break;
default: nextX = along; nextZ = -ring; break;
}
}

public void write(ValueOutput output, String scope) {
output.putInt(scope + "posX", originX);
output.putInt(scope + "posY", originY);
output.putInt(scope + "posZ", originZ);
output.putInt(scope + "lastposX", nextX);
output.putInt(scope + "lastposZ", nextZ);
output.putInt(scope + "radius", radius);
output.putInt(scope + "radius2", radius * radius);
// Stored one above step; read subtracts it back, so n must be at least 1.
output.putInt(scope + "n", step + 1);
output.putInt(scope + "nlimit", 4 * radius * radius);
}

public void read(ValueInput input, String scope) {
int found = 0;
for (String key : KEYS) {
if (input.getInt(scope + key).isPresent()) {
found++;
}
}
// No keys for this scope leaves the constructor values in place.
if (found == 0) return;
if (found != KEYS.length) throw malformed(scope, "missing keys");
int r = input.getIntOr(scope + "radius", 0);
int n = input.getIntOr(scope + "n", 0);
if (r < 0 || r > MAX_RADIUS) throw malformed(scope, "radius " + r);
if (n < 1) throw malformed(scope, "n " + n);
// The derived limits are checked against the radius to reject inconsistent saved data.
if (input.getIntOr(scope + "radius2", 0) != r * r
|| input.getIntOr(scope + "nlimit", 0) != 4 * r * r) {
throw malformed(scope, "limits disagree with radius " + r);
}
originX = input.getIntOr(scope + "posX", 0);
originY = input.getIntOr(scope + "posY", 0);
originZ = input.getIntOr(scope + "posZ", 0);
nextX = input.getIntOr(scope + "lastposX", 0);
nextZ = input.getIntOr(scope + "lastposZ", 0);
radius = r;
step = n - 1;
}

private static IllegalStateException malformed(String scope, String why) {
return new IllegalStateException("Malformed saved column sweep '" + scope + "': " + why);
}
}
