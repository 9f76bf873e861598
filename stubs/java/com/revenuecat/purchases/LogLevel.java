// Stand-in for RevenueCat's LogLevel (the SDK is not served).
package com.revenuecat.purchases;

public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR
}
