// Stand-in for the Sigmob common library class com.czhj.sdk.common.Database.SQLiteBuider (no Sigmob
// ad runs here; its internal calls do nothing).
package com.czhj.sdk.common.Database;

public class SQLiteBuider {
    public static class Insert {
    }
}
