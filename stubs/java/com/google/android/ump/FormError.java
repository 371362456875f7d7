package com.google.android.ump;

/**
 * Stand-in for UMP's FormError: never created, as the stand-in's consent steps never fail. (stubs/:
 * not the real library)
 */
public class FormError {

    private FormError() {
    }
}
