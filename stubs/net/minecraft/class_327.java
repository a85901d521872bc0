package net.minecraft;

/** Stand-in for Minecraft's TextRenderer: only passed along. */
public class class_327 {
}
