// Stand-in for the SDK class com.byazt.lsx.j (not used here; its internal calls do nothing).
package com.byazt.lsx;

public class j {
}
