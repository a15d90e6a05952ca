// Stand-in for Audience Network (its ad code is a dex file the JVM cannot load): only the members this project calls.
package com.facebook.ads;

public interface Ad {
}
