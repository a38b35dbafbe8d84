/*
 * Empty abstract base implementing ISDK. Subclasses supply whatever ISDK declares.
 */
package com.galvafen.sdk.adatper;

import com.galvafen.sdk.i.ISDK;

public abstract class SDKAdapter implements ISDK {
}
