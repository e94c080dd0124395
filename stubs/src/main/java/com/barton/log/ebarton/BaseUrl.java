// Stand-in for the barton GA analytics SDK (com.barton.log): see GASDKFactory. Nothing is uploaded.
package com.barton.log.ebarton;

public enum BaseUrl {
    INTERNATIONAL
}
