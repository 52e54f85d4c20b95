// Stand-in for Minecraft's Element (class_364), a GUI element.
package net.minecraft;

public interface class_364 {
}
