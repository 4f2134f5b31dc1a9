// Stand-in for the Sigmob ad SDK class com.sigmob.windad.WindAdError (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.windad;

public class WindAdError {
}
