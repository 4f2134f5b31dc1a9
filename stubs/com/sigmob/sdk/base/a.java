// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.base.a (no Sigmob ad runs here; its internal
// calls do nothing).
package com.sigmob.sdk.base;

public class a {
}
