package net.minecraft;

import java.net.URI;

/** Stand-in for Minecraft's Util: its operating system prints the address it would open in the browser. */
public final class class_156 {
    private static final class_158 OPERATING_SYSTEM = new class_158();

    private class_156() {
    }

    public static class_158 method_668() {
        return OPERATING_SYSTEM;
    }

    public static final class class_158 {
        public void method_673(URI uri) {
            System.out.println("[BROWSER] " + uri);
        }
    }
}
