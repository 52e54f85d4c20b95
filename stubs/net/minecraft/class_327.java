// Stand-in for Minecraft's TextRenderer (class_327): screens only hand it to the DrawContext.
package net.minecraft;

public class class_327 {
}
