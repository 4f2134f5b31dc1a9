// Stand-in for the ad SDK class com.smartdigimkt.model.Item (no ad of this SDK runs here; its
// internal calls do nothing).
package com.smartdigimkt.model;

public class Item {
}
