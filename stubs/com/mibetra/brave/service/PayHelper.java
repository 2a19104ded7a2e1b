// Stand-in for the payment service's helper (com.mibetra.brave.service.PayHelper), which is not part of the project.
package com.mibetra.brave.service;

/**
 * Holds the answer of the last payment. init clears it before every payment; the SDK answers
 * unpaid, so it stays false: nothing in the game sets it, only a test's own PayCallback call can.
 */
public final class PayHelper {

    public static boolean paid;

    public static void init() {
        paid = false;
    }
}
