/*
 * Accepts upload calls without acting on them: load only prints a notice, and queue and tick have
 * empty bodies.
 */
package com.example.zahtracker;

public class CommunityUploader {
    public void load() {
        System.out.println("[ZAH] Community upload is disabled in this build");
    }

    public void queue(String realmKey, ScanRecord record) {
    }

    public void tick() {
    }
}
