/*
 * Immutable record of one listing: item identity, amount, prices, seller, expiry and scan time.
 */
package com.example.zahtracker;

public record ScanRecord(
        String fingerprint,
        String itemId,
        String displayName,
        int amount,
        double totalPrice,
        double unitPrice,
        String seller,
        String expire,
        long scannedAt
) {
}
