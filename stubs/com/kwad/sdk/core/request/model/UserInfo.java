// Stand-in for the content SDK's user part of a content request.
package com.kwad.sdk.core.request.model;

public class UserInfo {
    private String userId;
    private String userName;

    public static UserInfo obtain() {
        return new UserInfo();
    }

    public UserInfo setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public UserInfo setUserName(String userName) {
        this.userName = userName;
        return this;
    }
}
