package com.selnera.interfaces;

/** Any item that has a {@link ToolType}. */
public interface ToolTypeProvider {
    /** Returns the item's tool type. */
    public ToolType getToolType();
}
