// Stand-in for Firebase Instance ID (the push service is not reachable here): only the members this project calls.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
