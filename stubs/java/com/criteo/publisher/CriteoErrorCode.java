// Stand-in for the Criteo publisher SDK (not served here): only the members this project calls.
package com.criteo.publisher;

public enum CriteoErrorCode {
}
