// Stand-in for the ad SDK class com.smartdigimkt.core.Controller (no ad of this SDK runs here; its
// internal calls do nothing).
package com.smartdigimkt.core;

public class Controller {
}
