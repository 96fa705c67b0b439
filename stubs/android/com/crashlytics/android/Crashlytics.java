// Stand-in for Crashlytics (Fabric kit): reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
