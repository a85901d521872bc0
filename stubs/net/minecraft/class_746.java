package net.minecraft;

/** Stand-in for Minecraft's ClientPlayerEntity: present while the client is in a world. */
public class class_746 {
}
