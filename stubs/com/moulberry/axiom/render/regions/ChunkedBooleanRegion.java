// Stand-in for com.moulberry (another mod): com.moulberry.axiom.render.regions.ChunkedBooleanRegion, which no registry serves. Only what the mod calls.
package com.moulberry.axiom.render.regions;

public class ChunkedBooleanRegion {}
