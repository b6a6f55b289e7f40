/*
 * Single-method callback that hands its implementer an OTP string.
 */
package com.mellatro.incomeapp.library.mukesh.otpview;

public interface OnOtpCompletionListener {
        void onOtpCompleted(String otp);
    }
