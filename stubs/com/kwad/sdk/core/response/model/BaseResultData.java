// Stand-in for the content SDK's base of a parsed server answer.
package com.kwad.sdk.core.response.model;

public class BaseResultData {
}
