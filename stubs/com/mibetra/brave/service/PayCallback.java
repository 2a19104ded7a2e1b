// Stand-in for the payment service's result callback (com.mibetra.brave.service.PayCallback), which is not part of the project.
package com.mibetra.brave.service;

import com.duoku.platform.DkPlatform;

/** Takes the SDK's answer to a payment and keeps it in PayHelper.paid. */
public final class PayCallback implements DkPlatform.PayListener {

    @Override
    public void onPayResult(boolean paid) {
        PayHelper.paid = paid;
    }
}
