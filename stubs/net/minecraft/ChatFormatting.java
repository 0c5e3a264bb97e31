// Stand-in for Minecraft: the chat colours the mod uses.
package net.minecraft;

public enum ChatFormatting {
    AQUA, GOLD, GREEN, LIGHT_PURPLE, RED, WHITE, YELLOW
}
