package net.minecraft;

import org.lwjgl.glfw.GLFW;

/** Stand-in for Minecraft's Window: a real GLFW window on GLFW's null platform, so it needs no display. */
public class class_1041 {
    private final long handle;
    private final int width;
    private final int height;

    public class_1041(int width, int height) {
        GLFW.glfwInitHint(GLFW.GLFW_PLATFORM, GLFW.GLFW_PLATFORM_NULL);
        if (!GLFW.glfwInit()) {
            throw new IllegalStateException("GLFW failed to start");
        }
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        this.handle = GLFW.glfwCreateWindow(width, height, "Minecraft", 0L, 0L);
        this.width = width;
        this.height = height;
    }

    public long method_4490() {
        return handle;
    }

    public int method_4480() {
        return width;
    }

    public int method_4507() {
        return height;
    }
}
