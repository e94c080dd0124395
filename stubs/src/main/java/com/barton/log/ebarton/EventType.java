// Stand-in for the barton GA analytics SDK (com.barton.log): see GASDKFactory.
package com.barton.log.ebarton;

public enum EventType {
    PAY, LOGIN, GAME
}
